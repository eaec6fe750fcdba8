// Small working replacement of the ESC/POS printer SDK (printersdk.PrinterSdk), which can't be had:
// each call forms the standard ESC/POS bytes and writes them to the RFCOMM (SPP) socket of the
// printer that connect names.
package printersdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import spp.Raster;
import spp.SppLink;

public class PrinterSdk {
    private static final String BLUETOOTH_PORT = "Bluetooth,";
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    /** The charset that text is encoded in. */
    public static String encoding = "GBK";

    private static final SppLink LINK = new SppLink();

    /** The replacement speaks the same ESC/POS to every model, so it keeps neither argument. */
    public PrinterSdk(Context context, String model) {
    }

    /**
     * @param port "Bluetooth,&lt;address&gt;"
     * @return 0 when connected, -1 for another kind of port, -2 for a malformed address, -3 when
     * the connection fails
     */
    public static int connect(String port) {
        if (port == null || !port.startsWith(BLUETOOTH_PORT)) {
            return -1;
        }
        String address = port.substring(BLUETOOTH_PORT.length());
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return -2;
        }
        return LINK.open(address) ? 0 : -3;
    }

    public static boolean disconnect() {
        return LINK.close();
    }

    public static boolean isConnected() {
        return LINK.isConnected();
    }

    /** @return the count of bytes written, or -1 when not connected or the write fails */
    public static int sendData(byte[] data) {
        return LINK.write(data);
    }

    public static int initialize() {
        return sendData(new byte[] {ESC, '@'});
    }

    public static int selectFont(byte n) {
        return sendData(new byte[] {ESC, 'M', n});
    }

    public static int setAlignment(int n) {
        return sendData(new byte[] {ESC, 'a', (byte) n});
    }

    public static int setCharacterSet(byte n) {
        return sendData(new byte[] {ESC, 'R', n});
    }

    public static int setCodePage(int n) {
        return sendData(new byte[] {ESC, 't', (byte) n});
    }

    public static int lineFeed() {
        return sendData(new byte[] {'\n'});
    }

    public static int feedLines(byte n) {
        return sendData(new byte[] {ESC, 'd', n});
    }

    public static int feedDistance(int n) {
        return sendData(new byte[] {ESC, 'J', (byte) n});
    }

    public static int goToNextLabel() {
        return sendData(new byte[] {GS, 0x0C});
    }

    public static int setPageMode() {
        return sendData(new byte[] {ESC, 'L'});
    }

    public static int setPageArea(int x, int y, int w, int h) {
        return sendData(new byte[] {ESC, 'W', low(x), high(x), low(y), high(y), low(w), high(w), low(h), high(h)});
    }

    public static int setPagePosition(int x, int y) {
        return sendData(new byte[] {ESC, '$', low(x), high(x), GS, '$', low(y), high(y)});
    }

    public static int setPageDirection(int d) {
        return sendData(new byte[] {ESC, 'T', (byte) d});
    }

    public static int clearPageArea() {
        return sendData(new byte[] {0x18});
    }

    public static int printAndReturnStandardMode() {
        return sendData(new byte[] {0x0C});
    }

    public static int printText(String text, int align, int attr, int size) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(new byte[] {ESC, 'a', (byte) align, ESC, '!', (byte) attr, GS, '!', (byte) size});
        bytes.writeBytes(text.getBytes(charset()));
        bytes.write('\n');
        return sendData(bytes.toByteArray());
    }

    public static int printBarcode(int type, String data, int width, int height, int position, int align) {
        byte[] content = data.getBytes(charset());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(new byte[] {ESC, 'a', (byte) align, GS, 'H', (byte) position, GS, 'w', (byte) width,
                GS, 'h', (byte) height, GS, 'k', (byte) type, (byte) content.length});
        bytes.writeBytes(content);
        return sendData(bytes.toByteArray());
    }

    /**
     * Prints the bitmap as a raster (GS v 0) with m = scaleMode, a dot where a pixel's luminance
     * is under 128. The replacement thresholds every pixel at 128 and prints at the printer's own
     * resolution, so halftoneType and dpi change nothing.
     */
    public static int printImage(Bitmap bitmap, byte halftoneType, byte scaleMode, int dpi) {
        int widthBytes = Raster.widthBytes(bitmap);
        int height = bitmap.getHeight();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(new byte[] {GS, 'v', '0', scaleMode, low(widthBytes), high(widthBytes), low(height), high(height)});
        bytes.writeBytes(Raster.dots(bitmap));
        return sendData(bytes.toByteArray());
    }

    // The SDK names ISO charsets without their first hyphen ("ISO8859-11"); Java's names have it.
    private static Charset charset() {
        return Charset.forName(encoding.matches("(?i)ISO8859-.*") ? "ISO-" + encoding.substring(3) : encoding);
    }

    private static byte low(int n) {
        return (byte) n;
    }

    private static byte high(int n) {
        return (byte) (n >> 8);
    }
}
