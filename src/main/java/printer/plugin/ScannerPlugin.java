/*
 * Delivers barcode scans from the device's built-in scanner to Flutter. setupChannel creates the
 * shared static channel and, on one manufacturer, binds its scanner service; Flutter then calls
 * "register" to start listening and "unregister" to stop. Depending on the model, results come
 * through a BarcodeManager read listener or through a broadcast caught by ScanResultReceiver, and
 * both paths end in sendScanned. All state is static, so the flag and manager fields decide
 * whether a repeated register or unregister does anything.
 */
package printer.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.android.decode.BarcodeManager;
import com.android.decode.DecodeResult;
import com.android.decode.ReadListener;

import scanner.IScanInterface;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class ScannerPlugin {

    public static final ScannerPlugin INSTANCE = new ScannerPlugin();

    /**
     * Every scan path reports through this field via sendScanned, so setupChannel must have run
     * before any scan is delivered.
     */
    public static MethodChannel channel;

    // m82 decoder
    public static BarcodeManager barcodeManager;
    /**
     * Kept so that unregister can remove the same listener instance that register added.
     */
    public static ReadListener readListener;

    // Broadcast registration flag
    public static boolean receiverRegistered = false;

    // Broadcast receiver instance
    public static final ScanResultReceiver scanReceiver = new ScanResultReceiver();

    // Sunmi service
    public static IScanInterface sunmiService;

    // ServiceConnection for Sunmi AIDL bind
    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // asInterface wraps the binder for the AIDL interface; the NullPointerException
                // branch only logs and leaves sunmiService unchanged.
                sunmiService = IScanInterface.Stub.asInterface(service);
                Log.i("scanner", "SUNMI Scanner Service Connected!");
            } catch (NullPointerException e) {
                Log.e("scanner", "SUNMI Scanner Service Service Not Found");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("setting", "SUNMI Scanner Service Disconnected!");
            // Cleared so that nothing keeps using a dead binder; with BIND_AUTO_CREATE, the system
            // can deliver onServiceConnected again later.
            sunmiService = null;
        }
    };

    private ScannerPlugin() {
    }

    // --------------------------------------------------------------------
    // CHANNEL SETUP
    // --------------------------------------------------------------------
    public final void setupChannel(BinaryMessenger messenger, final Context context) {
        // Bind Sunmi service when needed
        if ("SUNMI".equals(Build.MANUFACTURER)) {
            // The service is bound on each setupChannel call, before the channel exists, and the
            // connection arrives asynchronously in serviceConnection.
            bindSunmiService(context);
        }

        channel = new MethodChannel(messenger, "com.ziicloud.plugin_infrastructure/scanner");

        channel.setMethodCallHandler((call, result) -> handleMethodCall(context, call, result));
    }

    // --------------------------------------------------------------------
    // METHOD CALL HANDLER
    // Handles "register" and "unregister"
    // --------------------------------------------------------------------
    public static final void handleMethodCall(Context context, MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if ("register".equals(method)) {
            // Replies with register's boolean, so false tells Flutter that the decoder could not
            // be started.
            result.success(INSTANCE.register(context));
        } else if ("unregister".equals(method)) {
            INSTANCE.unregister(context);
            // Always true, because unregister swallows its own failures.
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    // --------------------------------------------------------------------
    // BIND SUNMI SERVICE
    // --------------------------------------------------------------------
    public final void bindSunmiService(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.sunmi.scanner");
        intent.setAction("com.sunmi.scanner.IScanInterface");
        // On recent Android, bindService needs an explicit package, which is why setPackage is set
        // alongside the action.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // --------------------------------------------------------------------
    // REGISTER SCANNER
    // --------------------------------------------------------------------
    public final boolean register(Context context) {
        // M82 decoder
        if ("m82".equals(Build.MODEL)) {
            // This model reads through BarcodeManager and never registers the broadcast receiver;
            // a second register returns true without creating another manager.
            try {
                // Already registered
                if (barcodeManager != null) {
                    Log.i("scanner", "BarcodeManager already registered");
                    return true;
                }

                BarcodeManager manager = new BarcodeManager();
                manager.isInitialized();
                barcodeManager = manager;

                readListener = result -> onDecodeResult(result);

                manager.addReadListener(readListener);
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while creating the manager or adding the listener reports false to
                // Flutter.
                return false;
            }
        }

        // All other scanners deliver results by broadcast
        if (receiverRegistered) {
            // The flag prevents a second registerReceiver with the same receiver, and repeat calls
            // simply report true.
            Log.i("scanner", "Broadcast receiver already registered");
            return true;
        }

        IntentFilter filter = new IntentFilter();

        String action;
        // The action must match what the device's scanner broadcasts; ScanResultReceiver chooses
        // its extra key using the same device checks.
        if ("SUNMI".equals(Build.MANUFACTURER)) {
            action = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";
        } else if ("SmartPDA".equals(Build.MODEL)) {
            action = "com.kte.scan.result";
        } else {
            action = "com.android.server.scannerservice.broadcast";
        }

        filter.addAction(action);
        // The highest priority means that, for ordered broadcasts, this receiver is offered the
        // scan before others.
        filter.setPriority(Integer.MAX_VALUE);

        context.registerReceiver(scanReceiver, filter);

        // The flag is set only after registerReceiver returns, so an exception there leaves it
        // false.
        receiverRegistered = true;
        return true;
    }

    public static final void onDecodeResult(DecodeResult result) {
        String code = result.getText();
        INSTANCE.sendScanned(code);
    }

    // --------------------------------------------------------------------
    // SEND RESULT BACK TO FLUTTER
    // Invokes "scanned" on the method channel
    // --------------------------------------------------------------------
    public final void sendScanned(String code) {
        // No result callback is passed, so Flutter's reply is ignored.
        channel.invokeMethod("scanned", code);
    }

    // --------------------------------------------------------------------
    // UNREGISTER SCANNER
    // --------------------------------------------------------------------
    public final void unregister(Context context) {
        // Mirrors register: this model stops decoding, removes the same listener, releases the
        // manager and then returns without touching the broadcast receiver.
        if ("m82".equals(Build.MODEL)) {
            try {
                if (barcodeManager != null) {
                    barcodeManager.stopDecode();
                    barcodeManager.removeReadListener(readListener);
                    barcodeManager.release();
                    // Cleared so that the next register builds a fresh manager.
                    barcodeManager = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Broadcast receiver
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(scanReceiver);
                // Reached only when unregisterReceiver succeeds; if it throws, the flag stays
                // true.
                receiverRegistered = false;
            } catch (IllegalArgumentException e) {
                Log.w("scanner", "Receiver was not registered");
            }
        }
    }
}
