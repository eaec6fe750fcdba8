/*
 * Called when the scanner reports a timeout, as service.timeout() triggers in the tests.
 */
package com.android.decode;

public interface TimeoutListener {
    void onScanTimeout();
}
