/*
 * Receives scanner broadcasts and forwards the decoded text to ScannerPlugin, choosing the intent
 * extra key from the device model or manufacturer.
 */
package printer.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Forwards scanner broadcasts into ScannerPlugin.sendScanned()
 */
public final class ScanResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String key;
        if ("SmartPDA".equals(Build.MODEL)) {
            key = "code";
        } else if ("SUNMI".equals(Build.MANUFACTURER)) {
            key = "data";
        } else {
            key = "scannerdata";
        }

        String result = intent.getStringExtra(key);
        // String.valueOf turns a missing extra into the text "null" instead of passing null on.
        ScannerPlugin.INSTANCE.sendScanned(String.valueOf(result));
    }
}
