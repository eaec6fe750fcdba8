/*
 * Checks the built-in channel against the printer service held by ServiceConnector. print fails
 * until register has been called and the main looper has run; after that, each byte list becomes
 * one job. Drawer status and unregister are checked last.
 */
package printer.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import connector.ServiceConnector;

import example.PluginHost;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import printerservice.StandInPrinterService;

@RunWith(RobolectricTestRunner.class)
public class BuiltInPrinterTest {
    private final PluginHost host = new PluginHost();

    @Test
    public void printsAndOpensTheDrawerOnceRegistered() {
        StandInPrinterService printer = ServiceConnector.getInstance().printer;
        // The connector's printer and drawer are shared across tests, so the drawer is closed
        // first and the job count is taken as a baseline.
        ServiceConnector.getInstance().cashDrawer.close();
        int jobs = printer.jobs.size();

        assertEquals(false, host.call("built-in", "print", Map.of("bytes", List.of(65, 10))));
        assertEquals(true, host.call("built-in", "register"));
        // The connection is made on the main looper.
        assertEquals(false, host.call("built-in", "print", Map.of("bytes", List.of(65, 10))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, host.call("built-in", "print", Map.of("bytes", List.of(27, 64, 72, 105, 10))));
        assertEquals(jobs + 1, printer.jobs.size());
        assertArrayEquals(new byte[] {27, 64, 72, 105, 10}, printer.jobs.get(jobs));
        // By this point the printer's config holds WIDTH_MODE_58 under WIDTH_MODE.
        assertEquals("WIDTH_MODE_58", printer.config.getString("WIDTH_MODE"));
        assertEquals(true, host.call("built-in", "print", Map.of("bytes", List.of(65, 10))));
        assertArrayEquals(new byte[] {65, 10}, printer.jobs.get(jobs + 1));

        assertEquals(0, host.call("built-in", "checkPrinterStatus"));
        // A closed drawer reports 1, and an opened one reports 0.
        assertEquals(1, host.call("built-in", "checkCashdrawerStatus"));
        assertEquals(true, host.call("built-in", "openCashdrawer"));
        assertEquals(0, host.call("built-in", "checkCashdrawerStatus"));

        assertEquals(true, host.call("built-in", "unregister"));
        assertEquals(false, host.call("built-in", "print", Map.of("bytes", List.of(65, 10))));
        // Once unregistered, print fails, status is -3 and the failed print adds no job, so the
        // job count grew by two only.
        assertEquals(-3, host.call("built-in", "checkPrinterStatus"));
        assertEquals(jobs + 2, printer.jobs.size());
    }

    @Test
    public void cashDrawerChannelOpensTheDrawer() {
        // openings is a static counter, so its value before the call serves as the baseline.
        int openings = drawer.CashDrawer.openings;
        assertEquals(true, host.call("built-in-cashdrawer", "open"));
        assertEquals(openings + 1, drawer.CashDrawer.openings);
    }
}
