/*
 * Turns the ordinal the service sends back into a mode: 0 gives SINGLE, 1 gives CONTINUOUS and any
 * other number gives null, as the frame test's mode 1 shows.
 */
package com.android.decode.configuration;

/**
 * When a frame is captured; the service sends its ordinal.
 */
public enum FrameCaptureMode {
    SINGLE,
    CONTINUOUS;

    /**
     * @return the mode of that ordinal, or null for one this side does not know
     */
    public static FrameCaptureMode fromOrdinal(int ordinal) {
        FrameCaptureMode[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}
