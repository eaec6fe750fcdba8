/*
 * Gives a read's text; Barcode implements it and ReadListener.onRead receives it.
 */
package com.android.decode;

/**
 * What a read gives.
 */
public interface DecodeResult {
    String getText();
}
