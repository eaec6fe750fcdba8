/*
 * Gives tests the printer's side of a Robolectric Bluetooth link to one fixed device address, and
 * a tiny PNG to send to it.
 */
package printer.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The printer's end of the Bluetooth socket under Robolectric, and a small image to print.
 */
final class PrinterEnd {
    static final String ADDRESS = "00:11:22:33:44:55";

    private PrinterEnd() {
    }

    /** The bytes the printer received and nobody has read yet. */
    static byte[] read() throws IOException {
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .getOutputStreamSink();
        // available() counts only the bytes already buffered, so this takes what was written so
        // far; with nothing pending the array has length zero and read returns at once.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return bytes;
    }

    /** A 16x2 PNG: the first row is black then white, the second alternates from black (FF 00, AA AA). */
    static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(16, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            image.setRGB(x, 0, x < 8 ? 0x000000 : 0xFFFFFF);
            // Column x = 0 is black and x = 1 white, so with black as a set bit each run of eight
            // pixels packs to 1010 1010.
            image.setRGB(x, 1, x % 2 == 0 ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
