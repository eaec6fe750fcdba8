/*
 * Answers the "paired" call on a Flutter method channel with the adapter's bonded devices, each
 * given as a name/address map. setupChannel must run first: it creates the shared static channel
 * and routes every call, with the captured context, to handleMethodCall. handleMethodCall asks
 * getPairedDevices for the list and turns a null into a channel error.
 */
package printer.plugin;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class BluetoothPlugin {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final BluetoothPlugin INSTANCE = new BluetoothPlugin();

    public static MethodChannel channel;

    public final void setupChannel(BinaryMessenger messenger, final Context context) {
        channel = new MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/bt");
        channel.setMethodCallHandler((call, result) -> BluetoothPlugin.handleMethodCall(context, call, result));
    }

    public static final void handleMethodCall(Context context, MethodCall call, MethodChannel.Result result) {
        if ("paired".equals(call.method)) {
            List<Map<String, String>> devices = INSTANCE.getPairedDevices(context);
            // Null means there is no adapter or Bluetooth is switched off; an empty list is still
            // a success, meaning no bonded devices.
            if (devices == null) {
                result.error("400", "Fail to get paired bluetooth devices, please check your bluetooth switch", "");
            } else {
                result.success(devices);
            }
        } else {
            result.notImplemented();
        }
    }

    @SuppressLint("MissingPermission")
    public final List<Map<String, String>> getPairedDevices(Context context) {
        List<Map<String, String>> list = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, and below when it is disabled, null rather than an empty list is
        // returned so the caller can report an error.
        if (bluetoothAdapter == null) {
            System.out.println("Bluetooth NOT supported. Aborting.");
            return null;
        } else if (bluetoothAdapter.isEnabled()) {
            Iterable<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice item : pairedDevices) {
                    // LinkedHashMap keeps name before address in each entry; getName can itself be
                    // null, and that null is stored as is.
                    Map<String, String> device = new LinkedHashMap<>();
                    device.put("name", item.getName());
                    device.put("address", item.getAddress());
                    list.add(device);
                }
            }
            return list;
        } else {
            System.out.println("Please turn on bluetooth");
            return null;
        }
    }

    private BluetoothPlugin() {
    }
}
