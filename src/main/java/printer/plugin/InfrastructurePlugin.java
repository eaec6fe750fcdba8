package printer.plugin;

import android.content.Context;

import q7.a_2;

public final class InfrastructurePlugin implements a_2 {
    @Override
    public void j(a_2.b_2 flutterPluginBinding) {
        PlatformPlugin platformPlugin = PlatformPlugin.INSTANCE;
        x7.b_2 messenger = flutterPluginBinding.b();
        Context context = flutterPluginBinding.a();
        platformPlugin.setupChannel(messenger, context);
        ScannerPlugin scannerPlugin = ScannerPlugin.INSTANCE;
        x7.b_2 messenger2 = flutterPluginBinding.b();
        Context context2 = flutterPluginBinding.a();
        scannerPlugin.setupChannel(messenger2, context2);
        PrinterPlugin printerPlugin = PrinterPlugin.instance;
        x7.b_2 messenger3 = flutterPluginBinding.b();
        Context context3 = flutterPluginBinding.a();
        printerPlugin.attachMessenger(messenger3, context3);
        PrinterPlugin3 printerPlugin3 = PrinterPlugin3.instance;
        x7.b_2 messenger4 = flutterPluginBinding.b();
        Context context4 = flutterPluginBinding.a();
        printerPlugin3.setupChannel(messenger4, context4);
        PrinterPlugin2 printerPlugin2 = PrinterPlugin2.instance;
        x7.b_2 messenger5 = flutterPluginBinding.b();
        Context context5 = flutterPluginBinding.a();
        printerPlugin2.register(messenger5, context5);
        BluetoothPlugin bluetoothPlugin = BluetoothPlugin.INSTANCE;
        x7.b_2 messenger6 = flutterPluginBinding.b();
        Context context6 = flutterPluginBinding.a();
        bluetoothPlugin.setupChannel(messenger6, context6);
        TerminalPlugin terminalPlugin = TerminalPlugin.INSTANCE;
        x7.b_2 messenger7 = flutterPluginBinding.b();
        Context context7 = flutterPluginBinding.a();
        terminalPlugin.setupChannel(messenger7, context7);
        CashDrawerPlugin cashDrawerPlugin = CashDrawerPlugin.INSTANCE;
        x7.b_2 messenger8 = flutterPluginBinding.b();
        Context context8 = flutterPluginBinding.a();
        cashDrawerPlugin.setupChannel(messenger8, context8);

    }

    @Override
    public void w(a_2.b_2 binding) {
    }
}
