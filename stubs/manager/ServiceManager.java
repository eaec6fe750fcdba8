// Stand-in for the terminal maker's service SDK (manager.ServiceManager): hands out the binder
// of each device, 0 for the printer and 1 for the cash drawer.
package manager;

import android.os.IBinder;
import android.os.RemoteException;

public interface ServiceManager {
    IBinder getDevice(int device) throws RemoteException;
}
