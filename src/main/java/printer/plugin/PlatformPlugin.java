/*
 * Answers "getPlatformVersion" on its method channel with the Android release string and rejects
 * every other method as not implemented.
 */
package printer.plugin;

import android.content.Context;
import android.os.Build;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class PlatformPlugin {
    public static final PlatformPlugin INSTANCE = new PlatformPlugin();

    public static MethodChannel channel;

    public final void setupChannel(BinaryMessenger messenger, Context context) {
        channel = new MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/platform");
        // The context argument is not forwarded, because this handler needs only the call and the
        // result.
        channel.setMethodCallHandler((call, result) -> PlatformPlugin.handleMethodCall(call, result));
    }

    public static final void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("getPlatformVersion".equals(call.method)) {
            // RELEASE is the user-visible version, giving for example "Android 13", not the API
            // level.
            result.success("Android " + Build.VERSION.RELEASE);
            return;
        }
        result.notImplemented();
    }

    private PlatformPlugin() {
    }
}
