/*
 * Opens the terminal method channel on the messenger given to setupChannel and routes every call
 * on it to the static handleMethodCall. The channel sits in a static field, so a second
 * setupChannel replaces the channel kept before.
 */
package printer.plugin;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class TerminalPlugin {
    public static final TerminalPlugin INSTANCE = new TerminalPlugin();

    public static MethodChannel channel;

    public final void setupChannel(BinaryMessenger messenger, Context context) {
        channel = new MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/terminal");
        channel.setMethodCallHandler((call, result) -> TerminalPlugin.handleMethodCall(call, result));
    }

    // No terminal method is named yet, so every call answers notImplemented.
    public static final void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    private TerminalPlugin() {
    }
}
