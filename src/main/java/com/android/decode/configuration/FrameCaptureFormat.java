/*
 * Turns the ordinal the service sends back into a format: 0 gives GRAYSCALE, 1 gives JPEG and any
 * other number gives null, so reordering the constants changes what each number means.
 */
package com.android.decode.configuration;

/**
 * The format of a captured frame's bytes; the service sends its ordinal.
 */
public enum FrameCaptureFormat {
    GRAYSCALE,
    JPEG;

    /**
     * @return the format of that ordinal, or null for one this side does not know
     */
    public static FrameCaptureFormat fromOrdinal(int ordinal) {
        FrameCaptureFormat[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}
