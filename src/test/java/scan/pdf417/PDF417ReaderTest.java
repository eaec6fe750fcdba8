/*
 * Round-trips a string through ZXing's PDF417Writer and this package's PDF417Reader. It then
 * checks that a blank image of the same size gives NotFoundException instead of a result. image()
 * turns a bit matrix into the BinaryBitmap the reader takes.
 */
package scan.pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;

import org.junit.Test;

public class PDF417ReaderTest {
    private static BinaryBitmap image(BitMatrix matrix, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A null matrix yields an all-white image, which the blank case below relies on.
                boolean dot = matrix != null && matrix.get(x, y);
                // Set bits become opaque black and clear bits opaque white; RGBLuminanceSource and
                // HybridBinarizer turn these back into bits.
                pixels[y * width + x] = dot ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void decodesASymbolAndFindsNoneInABlankImage() throws Exception {
        // 400 by 150 is the size asked for, but the symbol's real size is read back with getWidth
        // and getHeight, so the image always fits the matrix.
        BitMatrix symbol = new PDF417Writer().encode("PDF417 test 0123", BarcodeFormat.PDF_417, 400, 150);
        Result result = new PDF417Reader().decode(image(symbol, symbol.getWidth(), symbol.getHeight()));

        assertEquals("PDF417 test 0123", result.getText());
        assertEquals(BarcodeFormat.PDF_417, result.getBarcodeFormat());
        assertNotNull(result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));

        assertThrows(NotFoundException.class, () -> new PDF417Reader().decode(image(null, 400, 150)));
    }
}
