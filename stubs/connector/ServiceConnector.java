// Stand-in for the terminal maker's service SDK (connector.ServiceConnector), a plain stand-in
// of a device: it "connects" to the terminal's built-in printer and cash drawer, which are the
// stand-ins below. As with the real SDK, the connection is asynchronous: the callback is told on
// the main looper.
package connector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cashdrawer.StandInCashDrawer;
import manager.ServiceManager;
import printerservice.StandInPrinterService;

public final class ServiceConnector {
    private static final ServiceConnector INSTANCE = new ServiceConnector();

    /** The terminal's devices: device 0 is the printer, device 1 the cash drawer. */
    public final StandInPrinterService printer = new StandInPrinterService();
    public final StandInCashDrawer cashDrawer = new StandInCashDrawer();

    private final ServiceManager serviceManager =
            device -> device == 0 ? printer : device == 1 ? cashDrawer : null;

    private ConnectionCallback callback;

    private ServiceConnector() {
    }

    public static ServiceConnector getInstance() {
        return INSTANCE;
    }

    public void connect(Context context, ConnectionCallback callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onConnected(serviceManager));
    }

    public void disconnect() {
        ConnectionCallback connected = callback;
        callback = null;
        if (connected != null) {
            connected.onDisconnected();
        }
    }
}
