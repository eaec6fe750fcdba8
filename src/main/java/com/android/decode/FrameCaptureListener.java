/*
 * Receives each CapturedFrame once added through BarcodeManager.addFrameCaptureListener.
 */
package com.android.decode;

public interface FrameCaptureListener {
    void onFrameCapture(CapturedFrame frame);
}
