/*
 * Prints the replies of two calls instead of asserting them, to show PluginHost at work: the
 * platform version first, then the bonded Bluetooth devices once the shadow adapter is turned on
 * and given two of them.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The start: attaches the plug-in under Robolectric and prints the replies of a few calls.
 * Run it with: mvn -B test -Dtest=PluginHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {
    @Test
    public void run() {
        PluginHost host = new PluginHost();
        System.out.println("platform getPlatformVersion -> " + host.call("platform", "getPlatformVersion"));

        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        bonded.add(device("00:11:22:33:44:55", "Receipt printer"));
        bonded.add(device("66:77:88:99:AA:BB", "Label printer"));
        // Bluetooth must be on, or bt paired answers an error instead of the list, as ChannelsTest
        // shows.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        System.out.println("bt paired -> " + host.call("bt", "paired"));
    }

    /**
     * Builds a shadow device with the given address and name for the bonded set.
     */
    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }
}
