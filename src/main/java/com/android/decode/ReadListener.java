/*
 * Receives each read; after removeReadListener no further read reaches it.
 */
package com.android.decode;

public interface ReadListener {
    void onRead(DecodeResult result);
}
