/*
 * Called once a scan session has stopped, after stopDecode.
 */
package com.android.decode;

public interface StopListener {
    void onScanStopped();
}
