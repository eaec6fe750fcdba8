/*
 * Carries one captured image to each FrameCaptureListener as final public fields set once in the
 * constructor. The byte array is stored as passed, not copied, so the frame shares it with whoever
 * built it.
 */
package com.android.decode;

import com.android.decode.configuration.FrameCaptureFormat;
import com.android.decode.configuration.FrameCaptureMode;

/**
 * A frame that the scanner captured, with its bytes.
 */
public class CapturedFrame {
    public final byte[] data;
    public final long timeStamp;
    public final int width;
    public final int height;
    public final FrameCaptureFormat format;
    public final FrameCaptureMode mode;

    public CapturedFrame(byte[] data, long timeStamp, int width, int height, FrameCaptureFormat format, FrameCaptureMode mode) {
        this.data = data;
        this.timeStamp = timeStamp;
        this.width = width;
        this.height = height;
        this.format = format;
        this.mode = mode;
    }
}
