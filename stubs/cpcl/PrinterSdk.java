// Small working replacement of the CPCL label printer SDK (cpcl.PrinterSdk), which can't be had:
// each call forms the CPCL command, a text line ending in \r\n in the charset that codePage names,
// keeps it in commandList and writes it to the RFCOMM (SPP) socket of the printer at the address.
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.ArrayList;

import spp.Raster;
import spp.SppLink;

public final class PrinterSdk {
    public static final String TEXT_PREFIX = "TEXT";
    public static final String BARCODE_PREFIX = "BARCODE";
    public static final String ALIGN_LEFT = "LEFT";
    public static final String ALIGN_CENTER = "CENTER";
    public static final String ALIGN_RIGHT = "RIGHT";

    /** The charset that text is encoded in. */
    public static String codePage = "GB18030";

    /** Each command written since connect, in order. */
    public static ArrayList<byte[]> commandList = new ArrayList<>();

    private static final SppLink LINK = new SppLink();

    private PrinterSdk() {
    }

    /** @return 0 when connected, -1 for a malformed address, -2 when the connection fails */
    public static int connect(Context context, String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return -1;
        }
        if (!LINK.open(address)) {
            return -2;
        }
        commandList.clear();
        return 0;
    }

    public static boolean disconnect() {
        return LINK.close();
    }

    /** @return 0 while connected, -1 otherwise */
    public static int status() {
        return LINK.isConnected() ? 0 : -1;
    }

    /** @return the count written, or -1 when not connected or the write fails */
    public static int write(byte[] data) {
        return LINK.write(data);
    }

    public static int writeText(String text) {
        return write(text.getBytes(Charset.forName(codePage)));
    }

    public static int sendCommand(String command) {
        byte[] line = (command + "\r\n").getBytes(Charset.forName(codePage));
        commandList.add(line);
        return write(line);
    }

    /** Starts a label: its offset, resolutions, height and quantity. */
    public static int pageArea(String offset, String hRes, String vRes, String height, String qty) {
        return sendCommand("! " + offset + " " + hRes + " " + vRes + " " + height + " " + qty);
    }

    public static int print() {
        return sendCommand("PRINT");
    }

    public static int nextLabel() {
        return sendCommand("FORM");
    }

    public static int printTextCommand(String prefix, String font, String size, String x, String y, String content) {
        return sendCommand(prefix + " " + font + " " + size + " " + x + " " + y + " " + content);
    }

    public static int barcode(String prefix, String type, String width, String ratio, String height, String x,
            String y, boolean underText, String number, String size, String offset, String data) {
        if (underText) {
            sendCommand("BARCODE-TEXT " + number + " " + size + " " + offset);
        }
        int result = sendCommand(prefix + " " + type + " " + width + " " + ratio + " " + height + " " + x + " " + y + " " + data);
        if (underText) {
            sendCommand("BARCODE-TEXT OFF");
        }
        return result;
    }

    public static int drawLine(String x0, String y0, String x1, String y1, String width) {
        return sendCommand("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width);
    }

    /**
     * Sends the bitmap as an expanded graphic (EG), in hex, a dot where a pixel's luminance is
     * under 128. The replacement always sends it uncompressed, so type, compressType and
     * compressValue change nothing.
     */
    public static int image(Bitmap bitmap, int x, int y, int type, int compressType, int compressValue) {
        StringBuilder command = new StringBuilder(
                "EG " + Raster.widthBytes(bitmap) + " " + bitmap.getHeight() + " " + x + " " + y + " ");
        for (byte dots : Raster.dots(bitmap)) {
            command.append(String.format("%02X", dots));
        }
        return sendCommand(command.toString());
    }

    public static int feedPost(String n) {
        return sendCommand("POSTFEED " + n);
    }

    public static int feedPrev(String n) {
        return sendCommand("PREFEED " + n);
    }

    /** Feeds n dots back. */
    public static int reverseFeed(int n) {
        return sendCommand("REVERSE " + n);
    }

    public static int bold(String n) {
        return sendCommand("SETBOLD " + n);
    }

    public static int mag(String w, String h) {
        return sendCommand("SETMAG " + w + " " + h);
    }

    public static int setCodePageCommand(String page) {
        return sendCommand("ENCODING " + page);
    }

    public static int rowLp(String font, String size, String spacing) {
        return sendCommand("! U1 SETLP " + font + " " + size + " " + spacing);
    }

    public static int rowLineGap(String n) {
        return sendCommand("! U1 SETLF " + n);
    }

    /** Sets the x position of line print. */
    public static int rowCommand(String v) {
        return sendCommand("! U1 X " + v);
    }
}
