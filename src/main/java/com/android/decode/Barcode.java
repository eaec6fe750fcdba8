/*
 * Holds one read: its text, symbology id and raw bytes, all set once. Only the text is exposed,
 * through getText, which reaches each ReadListener.
 */
package com.android.decode;

/**
 * A barcode that the scanner read: its text, its symbology's id and its raw bytes.
 */
public class Barcode implements DecodeResult {
    private final String text;
    private final int symId;
    private final byte[] rawData;

    public Barcode(String text, int symId, byte[] rawData) {
        this.text = text;
        this.symId = symId;
        this.rawData = rawData;
    }

    @Override
    public String getText() {
        return text;
    }
}
