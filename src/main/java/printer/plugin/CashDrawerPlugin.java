/*
 * Exposes one "open" call on a Flutter method channel that fires CashDrawer.open and replies with
 * a boolean; any other method name gets notImplemented.
 */
package printer.plugin;

import android.content.Context;

import drawer.CashDrawer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class CashDrawerPlugin {
    public static final CashDrawerPlugin INSTANCE = new CashDrawerPlugin();

    public static MethodChannel channel;

    public final void setupChannel(BinaryMessenger messenger, final Context context) {
        channel = new MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/built-in-cashdrawer");
        channel.setMethodCallHandler((call, result) -> CashDrawerPlugin.handleMethodCall(context, call, result));
    }

    public static final void handleMethodCall(Context context, MethodCall call, MethodChannel.Result result) {
        boolean opened = false;
        if ("open".equals(call.method)) {
            opened = INSTANCE.openDrawer(context);
        } else {
            result.notImplemented();
            // Return early so notImplemented is the only reply, since a channel result must be
            // answered exactly once.
            return;
        }
        result.success(opened);
    }

    private CashDrawerPlugin() {
    }


    /**
     * Always reports true, because nothing from CashDrawer.open is inspected.
     */
    public final boolean openDrawer(Context context) {
        CashDrawer.open();
        return true;
    }
}
