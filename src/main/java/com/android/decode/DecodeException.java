/*
 * Carries a decoder error's message and numeric code. ErrorReporter.report logs the message and
 * returns error_number, a public field that stays writable after construction.
 */
package com.android.decode;

/**
 * An error of the decoder; error_number is its code. Unchecked, since BarcodeManager's
 * constructor throws it without declaring it.
 */
public class DecodeException extends RuntimeException {
    public int error_number;

    public DecodeException(String message, int errorNumber) {
        super(message);
        this.error_number = errorNumber;
    }

    /**
     * Without a code of its own the error takes the decoder's generic code, -65534.
     */
    public DecodeException(String message) {
        this(message, -65534);
    }
}
