package printer.plugin;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import i8.l_2;

import j8.c0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import v8.m_2;

import x7.b_2;
import x7.i_2;
import x7.j_2;

public final class BluetoothPlugin {
    public static final BluetoothPlugin INSTANCE = new BluetoothPlugin();

    public static j_2 channel;

    public final void setupChannel(b_2 messenger, final Context context) {
        channel = new j_2(messenger, "com.ziicloud.plugin_infrastructure/bt");
        channel.e((call, result) -> BluetoothPlugin.handleMethodCall(context, call, result));
    }

    public static final void handleMethodCall(Context context, i_2 call, j_2.d_2 result) {
        if (m_2.a(call.a, "paired")) {
            List<Map<String, String>> devices = INSTANCE.getPairedDevices(context);
            if (devices == null) {
                result.b("400", "Fail to get paired bluetooth devices, please check your bluetooth switch", "");
            } else {
                result.a(devices);
            }
        } else {
            result.c();
        }
    }

    @SuppressLint("MissingPermission")
    public final List<Map<String, String>> getPairedDevices(Context context) {
        ArrayList list = new ArrayList();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            System.out.println((Object) "Bluetooth NOT supported. Aborting.");
            return null;
        } else if (bluetoothAdapter.isEnabled()) {
            Iterable<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice item : pairedDevices) {
                    list.add(c0_2.g(l_2.a("name", item.getName()), l_2.a("address", item.getAddress())));
                }
            }
            return list;
        } else {
            System.out.println((Object) "Please turn on bluetooth");
            return null;
        }
    }

    private BluetoothPlugin() {
    }
}
