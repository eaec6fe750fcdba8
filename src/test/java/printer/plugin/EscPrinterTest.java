/*
 * Connects the ESC channel over BT to PrinterEnd. For each call, the test appends to expected the
 * bytes that call should produce, then compares the whole stream with what the far end received. A
 * second test shows setLanguage choosing both a character-set command and the encoding of later
 * text.
 */
package printer.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static printer.plugin.PrinterEnd.ADDRESS;

import example.PluginHost;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EscPrinterTest {
    private final PluginHost host = new PluginHost();
    private final ByteArrayOutputStream expected = new ByteArrayOutputStream();

    /**
     * ByteArrayOutputStream.write keeps the low eight bits of each int, so 0xFF becomes one byte.
     */
    private void expect(int... bytes) {
        for (int b : bytes) {
            expected.write(b);
        }
    }

    /**
     * These are the bytes that printText writes when align, attr and size are all 0, followed by
     * the text in the given charset and a newline.
     */
    private void expectText(String text, String charset) {
        expect(0x1B, 'a', 0, 0x1B, '!', 0, 0x1D, '!', 0);
        expected.writeBytes(text.getBytes(Charset.forName(charset)));
        expect('\n');
    }

    @Test
    public void printsAReceipt() throws Exception {
        assertEquals(true, host.call("printer_esc", "connect", Map.of("type", "BT", "address", ADDRESS)));
        assertEquals(true, host.call("printer_esc", "checkConnection"));

        assertEquals(true, host.call("printer_esc", "printInitialize"));
        expect(0x1B, '@');
        assertEquals(true, host.call("printer_esc", "fontB"));
        expect(0x1B, 'M', 1);
        assertEquals(true, host.call("printer_esc", "printText", Map.of("text", "Total 12.50", "align", 1, "attr", 8, "size", 17)));
        // align, attr and size come out unchanged after 0x1B 'a', 0x1B '!' and 0x1D '!', as 1, 8
        // and 17.
        expect(0x1B, 'a', 1, 0x1B, '!', 8, 0x1D, '!', 17);
        expected.writeBytes("Total 12.50\n".getBytes());
        assertEquals(true, host.call("printer_esc", "printBarcode",
                Map.of("type", 73, "data", "{B12345", "width", 2, "height", 80, "position", 2, "align", 1)));
        // The barcode's arguments follow in the order position, width, height and type. Then comes
        // 7, the length of {B12345, and after it the data itself.
        expect(0x1B, 'a', 1, 0x1D, 'H', 2, 0x1D, 'w', 2, 0x1D, 'h', 80, 0x1D, 'k', 73, 7);
        expected.writeBytes("{B12345".getBytes());
        assertEquals(true, host.call("printer_esc", "feed", Map.of("type", "lines", "length", 3)));
        expect(0x1B, 'd', 3);
        assertEquals(true, host.call("printer_esc", "printImage",
                Map.of("img", PrinterEnd.png(), "halftoneType", 0, "scaleMode", 0, "dpi", 203)));
        // The same four image bytes appear in hex in the CPCL test's EG line.
        expect(0x1D, 'v', '0', 0, 2, 0, 2, 0, 0xFF, 0x00, 0xAA, 0xAA);
        assertEquals(true, host.call("printer_esc", "setLanguage", Map.of("lang", "zh-HK")));
        expect(0x1B, 'R', 0);
        // After setLanguage zh-HK, text is encoded in Big5.
        assertEquals(true, host.call("printer_esc", "printText", Map.of("text", "總計", "align", 0, "attr", 0, "size", 0)));
        expectText("總計", "Big5");
        assertEquals(true, host.call("printer_esc", "sendData", Map.of("data", List.of(27, 64))));
        expect(27, 64);

        assertArrayEquals(expected.toByteArray(), PrinterEnd.read());
        assertEquals(true, host.call("printer_esc", "disconnect"));
        assertEquals(false, host.call("printer_esc", "checkConnection"));
    }

    @Test
    public void connectFailsForABadAddressAndAnotherType() {
        assertEquals(false, host.call("printer_esc", "connect", Map.of("type", "BT", "address", "bad")));
        assertEquals(false, host.call("printer_esc", "checkConnection"));
        assertEquals(PluginHost.NOT_IMPLEMENTED, host.call("printer_esc", "connect", Map.of("type", "USB", "address", ADDRESS)));
    }

    @Test
    public void setLanguageSwitchesCharacterSetAndEncoding() throws Exception {
        assertEquals(true, host.call("printer_esc", "connect", Map.of("type", "BT", "address", ADDRESS)));

        // setLanguage thai on its own writes the character-set command with 26, a setval line, a
        // line of Thai text and an extra newline; no printText call is made for them.
        host.call("printer_esc", "setLanguage", Map.of("lang", "thai"));
        expect(0x1B, 'R', 26);
        expected.writeBytes("\u001B\u001C& V1 setval \"thai_mode\" \"1\"\r\n".getBytes());
        expectText("ภาษาไทย", "ISO-8859-11");
        expect('\n');
        host.call("printer_esc", "setLanguage", Map.of("lang", "en"));
        expect(0x1B, 'R', 0);
        host.call("printer_esc", "printText", Map.of("text", "中文", "align", 0, "attr", 0, "size", 0));
        // Under en, Chinese text is encoded in GBK; zh-HK switches it to Big5.
        expectText("中文", "GBK");
        host.call("printer_esc", "setLanguage", Map.of("lang", "zh-HK"));
        expect(0x1B, 'R', 0);
        host.call("printer_esc", "printText", Map.of("text", "中文", "align", 0, "attr", 0, "size", 0));
        expectText("中文", "Big5");

        assertArrayEquals(expected.toByteArray(), PrinterEnd.read());
        host.call("printer_esc", "disconnect");
    }
}
