/*
 * Connects the CPCL channel over BT to PrinterEnd and builds a label call by call. It checks the
 * exact text the far end receives and the commands getCommand returns. It also covers a bad
 * address, sending while disconnected and an unsupported connection type.
 */
package printer.plugin;

import static org.junit.Assert.assertEquals;
import static printer.plugin.PrinterEnd.ADDRESS;

import example.PluginHost;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpclPrinterTest {
    private final PluginHost host = new PluginHost();

    @Test
    public void printsALabel() throws Exception {
        assertEquals(true, host.call("printer_cpcl", "connect", Map.of("type", "BT", "address", ADDRESS)));
        assertEquals(true, host.call("printer_cpcl", "checkConnection"));

        // setPageArea opens the label, and offset, horizontal, vertical, height and qty become the
        // header line in that order.
        assertEquals(true, host.call("printer_cpcl", "setPageArea",
                Map.of("offset", 0, "horizontal", 200, "vertical", 200, "height", 400, "qty", 1)));
        // Font 4 at x 30 and y 40 gives TEXT 4 0 30 40 Hello, with a 0 between the font and x.
        assertEquals(true, host.call("printer_cpcl", "printText", Map.of("text", "Hello", "font", 4, "x", 30, "y", 40)));
        // With undertext true, the barcode sits between BARCODE-TEXT lines built from number, size
        // and offset, while type, width, ratio, height, x, y and data fill the BARCODE line.
        assertEquals(true, host.call("printer_cpcl", "printBarcode", Map.ofEntries(Map.entry("type", "128"),
                Map.entry("data", "12345"), Map.entry("width", 1), Map.entry("ratio", 1), Map.entry("height", 50),
                Map.entry("x", 10), Map.entry("y", 100), Map.entry("undertext", true), Map.entry("number", 7),
                Map.entry("size", 0), Map.entry("offset", 5))));
        assertEquals(true, host.call("printer_cpcl", "line", Map.of("x0", 0, "y0", 0, "x1", 200, "y1", 0, "width", 2)));
        assertEquals(true, host.call("printer_cpcl", "printImage",
                Map.of("img", PrinterEnd.png(), "x", 0, "y", 150, "type", 0, "compressType", 0, "light", 0)));
        assertEquals(true, host.call("printer_cpcl", "print"));

        // Every line ends with CR LF, and the far end receives exactly these lines and nothing
        // more.
        String label = "! 0 200 200 400 1\r\n"
                + "TEXT 4 0 30 40 Hello\r\n"
                + "BARCODE-TEXT 7 0 5\r\n"
                + "BARCODE 128 1 1 50 10 100 12345\r\n"
                + "BARCODE-TEXT OFF\r\n"
                + "LINE 0 0 200 0 2\r\n"
                + "EG 2 2 0 150 FF00AAAA\r\n"
                + "PRINT\r\n";
        assertEquals(label, new String(PrinterEnd.read(), StandardCharsets.US_ASCII));
        @SuppressWarnings("unchecked")
        List<byte[]> commands = (List<byte[]>) host.call("printer_cpcl", "getCommand");
        // getCommand returns the commands as byte arrays that, joined together, make the same
        // label.
        assertEquals(label, commands.stream().map(String::new).collect(Collectors.joining()));

        assertEquals(true, host.call("printer_cpcl", "disconnect"));
        assertEquals(false, host.call("printer_cpcl", "checkConnection"));
    }

    @Test
    public void connectFailsForABadAddressAndAnotherType() {
        assertEquals(false, host.call("printer_cpcl", "connect", Map.of("type", "BT", "address", "bad")));
        assertEquals(false, host.call("printer_cpcl", "checkConnection"));
        // After a failed connect, sendData also answers false.
        assertEquals(false, host.call("printer_cpcl", "sendData", Map.of("data", List.of(27, 64))));
        // A USB type answers notImplemented rather than false.
        assertEquals(PluginHost.NOT_IMPLEMENTED, host.call("printer_cpcl", "connect", Map.of("type", "USB", "address", ADDRESS)));
    }
}
