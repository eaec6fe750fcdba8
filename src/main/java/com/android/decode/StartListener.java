/*
 * Called once a scan session has started, after startDecode.
 */
package com.android.decode;

public interface StartListener {
    void onScanStarted();
}
