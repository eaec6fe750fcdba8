/*
 * Calls the platform and bt channels, and every other channel, through PluginHost. It checks a
 * version string, bonded devices as name and address maps or an error when Bluetooth is off, and
 * notImplemented for unknown methods.
 */
package printer.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import example.PluginHost;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final PluginHost host = new PluginHost();

    @Test
    public void platformVersion() {
        assertEquals("Android 15", host.call("platform", "getPlatformVersion"));
    }

    @Test
    public void pairedListsBondedDevicesAndFailsWhenBluetoothIsOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        bonded.add(printer);
        shadowOf(adapter).setBondedDevices(bonded);
        shadowOf(adapter).setEnabled(true);

        // Each bonded device becomes a map holding its name and address.
        assertEquals(List.of(Map.of("name", "Printer", "address", "00:11:22:33:44:55")), host.call("bt", "paired"));

        shadowOf(adapter).setEnabled(false);
        // With the adapter off, the channel answers error code 400 with empty details rather than
        // an empty list.
        assertEquals(new PluginHost.Error("400", "Fail to get paired bluetooth devices, please check your bluetooth switch", ""),
                host.call("bt", "paired"));
    }

    @Test
    public void unknownMethodsAnswerNotImplemented() {
        for (String channel : List.of("platform", "scanner", "built-in", "printer_esc", "printer_cpcl", "bt", "terminal",
                "built-in-cashdrawer")) {
            // The channel name is the assertion message, so a failure names the channel that
            // answered otherwise; the terminal channel answers through
            // TerminalPlugin.handleMethodCall.
            assertEquals(channel, PluginHost.NOT_IMPLEMENTED, host.call(channel, "noSuchMethod"));
        }
    }
}
