/*
 * Drives the scanner plugin through PluginHost under Robolectric on each terminal kind it
 * supports. A default terminal and model SmartPDA deliver scans as broadcasts. A SUNMI T2 gets
 * them from a bound service. Model m82 reads through a binder service registered as "scanner".
 * Every case registers, feeds codes, unregisters and checks that host.sent holds exactly the codes
 * fed while registered, in order.
 */
package printer.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.interfaces.scanner.sdk.server.IScannerService;
import com.android.interfaces.scanner.sdk.server.StandInScannerService;

import example.PluginHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;

import scanner.IScanInterface;

@RunWith(RobolectricTestRunner.class)
public class ScannerPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action, String key, String code) {
        app.sendBroadcast(new Intent(action).putExtra(key, code));
        // Robolectric queues the broadcast on the paused main looper; idling runs the receivers
        // now, so host.sent is checked after delivery rather than before.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list host.sent must equal: one entry per code, in the order given.
     */
    private static List<PluginHost.Sent> scanned(String... codes) {
        return java.util.Arrays.stream(codes).map(code -> new PluginHost.Sent("scanner", "scanned", code)).toList();
    }

    @Test
    public void broadcastTerminalsHandScansToDart() {
        PluginHost host = new PluginHost();
        assertEquals(true, host.call("scanner", "register"));
        broadcast("com.android.server.scannerservice.broadcast", "scannerdata", "4006381333931");
        // A second register must not add a second receiver: the expected list holds "ABC-123"
        // once, and the single unregister below must stop "after" from arriving.
        assertEquals(true, host.call("scanner", "register"));
        broadcast("com.android.server.scannerservice.broadcast", "scannerdata", "ABC-123");
        assertEquals(true, host.call("scanner", "unregister"));
        broadcast("com.android.server.scannerservice.broadcast", "scannerdata", "after");
        assertEquals(scanned("4006381333931", "ABC-123"), host.sent);

        // The model is set before a fresh host is made, so the plugin sees the new terminal from
        // the start; the earlier host was already unregistered.
        ShadowBuild.setModel("SmartPDA");
        host = new PluginHost();
        host.call("scanner", "register");
        broadcast("com.kte.scan.result", "code", "KTE-1");
        host.call("scanner", "unregister");
        assertEquals(scanned("KTE-1"), host.sent);

        ShadowBuild.setModel("T2");
        ShadowBuild.setManufacturer("SUNMI");
        Intent bind = new Intent("com.sunmi.scanner.IScanInterface").setPackage("com.sunmi.scanner");
        // Robolectric hands this empty IScanInterface stub to any bindService call whose intent
        // equals bind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.sunmi.scanner", "ScannerService"), new IScanInterface.Stub() { });
        host = new PluginHost();
        // Idling delivers the service connection that is posted to the main looper; the check
        // below expects it to have filled ScannerPlugin.sunmiService.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ScannerPlugin.sunmiService);
        host.call("scanner", "register");
        broadcast("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED", "data", "SUNMI-1");
        host.call("scanner", "unregister");
        assertEquals(scanned("SUNMI-1"), host.sent);
    }

    @Test
    public void m82ReadsThroughTheScannerService() throws Exception {
        ShadowBuild.setModel("m82");
        PluginHost host = new PluginHost();
        // Nothing is registered under "scanner" yet, so register must answer false.
        assertEquals(false, host.call("scanner", "register"));

        StandInScannerService service = new StandInScannerService();
        // From here ServiceManager.getService("scanner") returns this service, so the same host
        // can now register.
        ShadowServiceManager.addBinderService("scanner", IScannerService.class, service);
        assertEquals(true, host.call("scanner", "register"));
        service.read("4006381333931", 0, new byte[0]);
        service.read("ABC-123", 0, new byte[0]);
        // The service calls its read listeners directly; idling lets any work they post to the
        // main looper finish before host.sent is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scanned("4006381333931", "ABC-123"), host.sent);

        assertEquals(true, host.call("scanner", "unregister"));
        // Unregister must remove the plugin's read listener from the service, not just stop
        // forwarding codes.
        assertTrue(service.readListeners.isEmpty());
    }
}
