/*
 * Flutter plugin entry point: when attached to an engine, it hands the engine's messenger and
 * application context to every channel helper, and each helper registers its own method channel.
 */
package printer.plugin;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public final class InfrastructurePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
        // The application context, not an activity, is shared by all helpers, so it outlives any
        // single screen.
        Context context = flutterPluginBinding.getApplicationContext();
        PlatformPlugin.INSTANCE.setupChannel(messenger, context);
        ScannerPlugin.INSTANCE.setupChannel(messenger, context);
        PrinterPlugin.INSTANCE.attachMessenger(messenger, context);
        PrinterPlugin3.INSTANCE.setupChannel(messenger, context);
        PrinterPlugin2.INSTANCE.register(messenger, context);
        BluetoothPlugin.INSTANCE.setupChannel(messenger, context);
        TerminalPlugin.INSTANCE.setupChannel(messenger, context);
        CashDrawerPlugin.INSTANCE.setupChannel(messenger, context);
    }

    /**
     * Nothing is torn down here, so channels and scanner receivers stay as the helpers left them.
     */
    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }
}
