package printer.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards scanner broadcasts into ScannerPlugin.sendScanned()
 */
public final class ScanResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String key;
        if (Intrinsics.areEqual(Build.MODEL, "SmartPDA")) {
            key = "code";
        } else if (Intrinsics.areEqual(Build.MANUFACTURER, "SUNMI")) {
            key = "data";
        } else {
            key = "scannerdata";
        }

        String result = intent.getStringExtra(key);
        ScannerPlugin.INSTANCE.sendScanned(String.valueOf(result));
    }
}
