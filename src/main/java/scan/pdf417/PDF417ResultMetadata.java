/*
 * Mutable holder for a segment index, a file id, optional int data and a last-segment flag; each
 * setter overwrites its public field, and no values are checked.
 */
package scan.pdf417;

/**
 * @see com.google.zxing.common.DecoderResult#getOther()
 */
public final class PDF417ResultMetadata {

  public int segmentIndex;
  public String fileId;
  public int[] optionalData;
  public boolean lastSegment;

  public void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public void setOptionalData(int[] optionalData) {
    this.optionalData = optionalData;
  }

  public void setLastSegment(boolean lastSegment) {
    this.lastSegment = lastSegment;
  }
}
