/*
 * Receives each SavedFrame once added through BarcodeManager.addFrameSaveListener.
 */
package com.android.decode;

public interface FrameSaveListener {
    void onFrameSave(SavedFrame frame);
}
