package scan.pdf417;

import java.util.ArrayList;
import java.util.Map;

import k5.d_2;
import k5.e_2;
import k5.f_2;
import k5.j_2;
import k5.l_2;
import k5.n_2;
import k5.o_2;
import k5.p_2;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 * <p>This <code>PDF417Reader</code> locates and decodes a PDF417 code in an image.</p>
 *
 */
public final class PDF417Reader implements l_2 {

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first result decoded from the image
   * @throws j_2 if no result is found
   */
  @Override
  public n_2 a(k5.c_2 image, Map<e_2,?> hints)
      throws d_2, f_2, j_2 {
    n_2[] results = decode(image, hints, false);
    if (results == null || results.length == 0 || results[0] == null) {
      throw j_2.a();
    }
    return results[0];
  }

  /**
   * This method decodes every barcode returned by the detector.
   */
  public static n_2[] decode(k5.c_2 image, Map<e_2,?> hints, boolean multiple)
      throws d_2, f_2, j_2 {

    ArrayList<n_2> results = new ArrayList<>();

    d6.b_2 output;
    output = d6.a_2.b(image, hints, multiple);

    for (p_2[] points : output.b()) {
      o5.e_2 decoderResult =
          b6.j_2.i(output.a(),
                points[4],
                points[5],
                points[6],
                points[7],
                minCodewordWidth(points),
                maxCodewordWidth(points));
      n_2 result = new n_2(decoderResult.h(),
                                     decoderResult.e(),
                                     points,
                                     k5.a_2.PDF_417);
      result.h(o_2.ERROR_CORRECTION_LEVEL, decoderResult.b());
      PDF417ResultMetadata pdf417ResultMetadata =
          (PDF417ResultMetadata) decoderResult.d();
      if (pdf417ResultMetadata != null) {
        result.h(o_2.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
      }
      results.add(result);
    }
    return  results.toArray(new n_2[results.size()]);
  }

  // Widest horizontal span between paired vertices; the spans on the 6/2 and 7/3 sides are scaled by 17/18
  public static int maxCodewordWidth(p_2[] p) {
    return Math.max(
        Math.max(pairWidth(p[0], p[4]), pairWidth(p[6], p[2]) * 17 / 18),
        Math.max(pairWidth(p[1], p[5]), pairWidth(p[7], p[3]) * 17 / 18));
  }

  public static int pairWidth(p_2 first, p_2 second) {
    if (first == null || second == null) {
      return 0;
    }
    return (int) Math.abs(first.c() - second.c());
  }

  // Narrowest horizontal span between paired vertices; the spans on the 6/2 and 7/3 sides are scaled by 17/18
  public static int minCodewordWidth(p_2[] p) {
    return Math.min(
        Math.min(minPairWidth(p[0], p[4]), minPairWidth(p[6], p[2]) * 17 / 18),
        Math.min(minPairWidth(p[1], p[5]), minPairWidth(p[7], p[3]) * 17 / 18));
  }

  public static int minPairWidth(p_2 first, p_2 second) {
    if (first == null || second == null) {
      return Integer.MAX_VALUE;
    }
    return (int) Math.abs(first.c() - second.c());
  }

  @Override
  public void b() {
    // nothing needs to be reset
  }

}
