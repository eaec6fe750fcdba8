/*
 * Finds PDF417 symbols with the ZXing detector and decodes each one into a ZXing Result carrying
 * text, raw bytes, corner points and metadata. The single-result decode methods call the static
 * decode with multiple set to false and return its first entry. The static method passes each
 * symbol's vertices, plus minimum and maximum codeword widths estimated from them, to
 * PDF417ScanningDecoder.
 */
package scan.pdf417;

import java.util.ArrayList;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 * <p>This <code>PDF417Reader</code> locates and decodes a PDF417 code in an image.</p>
 *
 */
public final class PDF417Reader implements Reader {

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first result decoded from the image
   * @throws NotFoundException if no result is found
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws ChecksumException, FormatException, NotFoundException {
    // Passing false asks the detector for one symbol; an empty array is turned into
    // NotFoundException below rather than returned.
    Result[] results = decode(image, hints, false);
    if (results == null || results.length == 0 || results[0] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    return results[0];
  }

  /**
   * This method decodes every barcode returned by the detector.
   */
  public static Result[] decode(BinaryBitmap image, Map<DecodeHintType,?> hints, boolean multiple)
      throws ChecksumException, FormatException, NotFoundException {

    ArrayList<Result> results = new ArrayList<>();

    // The detector supplies one bit matrix and, for each symbol, an array of at least eight
    // vertices, which the code indexes up to 7.
    PDF417DetectorResult output = Detector.detect(image, hints, multiple);

    for (ResultPoint[] points : output.getPoints()) {
      // A ChecksumException or FormatException from any symbol ends the whole call and discards
      // symbols already decoded.
      DecoderResult decoderResult =
          PDF417ScanningDecoder.decode(output.getBits(),
                points[4],
                points[5],
                points[6],
                points[7],
                minCodewordWidth(points),
                maxCodewordWidth(points));
      Result result = new Result(decoderResult.getText(),
                                 decoderResult.getRawBytes(),
                                 points,
                                 BarcodeFormat.PDF_417);
      // The EC level is always attached, but the extra PDF417 metadata is attached only when the
      // decoder produced some.
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
      PDF417ResultMetadata pdf417ResultMetadata =
          (PDF417ResultMetadata) decoderResult.getOther();
      if (pdf417ResultMetadata != null) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
      }
      results.add(result);
    }
    return results.toArray(new Result[results.size()]);
  }

  // Widest horizontal span between paired vertices; the spans on the 6/2 and 7/3 sides are scaled by 17/18
  public static int maxCodewordWidth(ResultPoint[] p) {
    // Example: spans of 40 for 0/4, 36 for 6/2, 38 for 1/5 and 0 for 7/3 (a null vertex) give
    // max(max(40, 36*17/18 = 34), max(38, 0)) = 40; multiplying before dividing keeps the integer
    // result close.
    return Math.max(
        Math.max(pairWidth(p[0], p[4]), pairWidth(p[6], p[2]) * 17 / 18),
        Math.max(pairWidth(p[1], p[5]), pairWidth(p[7], p[3]) * 17 / 18));
  }

  public static int pairWidth(ResultPoint first, ResultPoint second) {
    // A missing vertex counts as width 0, which can never exceed a real span in the maximum.
    if (first == null || second == null) {
      return 0;
    }
    // Only the x distance counts, and the cast truncates, so 12.9 becomes 12.
    return (int) Math.abs(first.getX() - second.getX());
  }

  // Narrowest horizontal span between paired vertices; the spans on the 6/2 and 7/3 sides are scaled by 17/18
  public static int minCodewordWidth(ResultPoint[] p) {
    return Math.min(
        Math.min(minPairWidth(p[0], p[4]), minPairWidth(p[6], p[2]) * 17 / 18),
        Math.min(minPairWidth(p[1], p[5]), minPairWidth(p[7], p[3]) * 17 / 18));
  }

  public static int minPairWidth(ResultPoint first, ResultPoint second) {
    if (first == null || second == null) {
      // MAX_VALUE makes a missing vertex lose the minimum on the unscaled 0/4 and 1/5 pairs.
      return Integer.MAX_VALUE;
    }
    return (int) Math.abs(first.getX() - second.getX());
  }

  @Override
  public void reset() {
    // nothing needs to be reset
  }

}
