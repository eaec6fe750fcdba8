/*
 * Carries a frame the scanner wrote to a file to each FrameSaveListener, as final public fields
 * set once. It holds the file's path instead of bytes, and in the tests a saved frame reaches
 * capture listeners as well.
 */
package com.android.decode;

import com.android.decode.configuration.FrameCaptureFormat;
import com.android.decode.configuration.FrameCaptureMode;

/**
 * A frame that the scanner saved to the file at path.
 */
public class SavedFrame {
    public final String path;
    public final long timeStamp;
    public final int width;
    public final int height;
    public final FrameCaptureFormat format;
    public final FrameCaptureMode mode;

    public SavedFrame(String path, long timeStamp, int width, int height, FrameCaptureFormat format, FrameCaptureMode mode) {
        this.path = path;
        this.timeStamp = timeStamp;
        this.width = width;
        this.height = height;
        this.format = format;
        this.mode = mode;
    }
}
