package printer.plugin;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public final class InfrastructurePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        PlatformPlugin platformPlugin = PlatformPlugin.INSTANCE;
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
        Context context = flutterPluginBinding.getApplicationContext();
        platformPlugin.setupChannel(messenger, context);
        ScannerPlugin scannerPlugin = ScannerPlugin.INSTANCE;
        BinaryMessenger messenger2 = flutterPluginBinding.getBinaryMessenger();
        Context context2 = flutterPluginBinding.getApplicationContext();
        scannerPlugin.setupChannel(messenger2, context2);
        PrinterPlugin printerPlugin = PrinterPlugin.INSTANCE;
        BinaryMessenger messenger3 = flutterPluginBinding.getBinaryMessenger();
        Context context3 = flutterPluginBinding.getApplicationContext();
        printerPlugin.attachMessenger(messenger3, context3);
        PrinterPlugin3 printerPlugin3 = PrinterPlugin3.INSTANCE;
        BinaryMessenger messenger4 = flutterPluginBinding.getBinaryMessenger();
        Context context4 = flutterPluginBinding.getApplicationContext();
        printerPlugin3.setupChannel(messenger4, context4);
        PrinterPlugin2 printerPlugin2 = PrinterPlugin2.INSTANCE;
        BinaryMessenger messenger5 = flutterPluginBinding.getBinaryMessenger();
        Context context5 = flutterPluginBinding.getApplicationContext();
        printerPlugin2.register(messenger5, context5);
        BluetoothPlugin bluetoothPlugin = BluetoothPlugin.INSTANCE;
        BinaryMessenger messenger6 = flutterPluginBinding.getBinaryMessenger();
        Context context6 = flutterPluginBinding.getApplicationContext();
        bluetoothPlugin.setupChannel(messenger6, context6);
        TerminalPlugin terminalPlugin = TerminalPlugin.INSTANCE;
        BinaryMessenger messenger7 = flutterPluginBinding.getBinaryMessenger();
        Context context7 = flutterPluginBinding.getApplicationContext();
        terminalPlugin.setupChannel(messenger7, context7);
        CashDrawerPlugin cashDrawerPlugin = CashDrawerPlugin.INSTANCE;
        BinaryMessenger messenger8 = flutterPluginBinding.getBinaryMessenger();
        Context context8 = flutterPluginBinding.getApplicationContext();
        cashDrawerPlugin.setupChannel(messenger8, context8);

    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }
}
