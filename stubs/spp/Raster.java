// Own helper of the two printer SDK replacements in stubs/ (cpcl.PrinterSdk and
// printersdk.PrinterSdk): a bitmap as the rows of dots a printer prints.
package spp;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class Raster {
    private Raster() {
    }

    /** The bytes of one row of the bitmap's dots. */
    public static int widthBytes(Bitmap bitmap) {
        return (bitmap.getWidth() + 7) / 8;
    }

    /**
     * The bitmap's rows, top first, eight dots to a byte with the leftmost in the high bit; a dot
     * where a pixel's luminance is under 128.
     */
    public static byte[] dots(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int widthBytes = widthBytes(bitmap);
        byte[] dots = new byte[widthBytes * bitmap.getHeight()];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                if (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128 * 1000) {
                    dots[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return dots;
    }
}
