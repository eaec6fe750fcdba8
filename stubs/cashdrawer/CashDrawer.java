// Stand-in for the terminal maker's cash drawer interface (a binder interface, written by hand
// in the in-process subset of what aidl makes).
package cashdrawer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface CashDrawer extends IInterface {
    int getStatus() throws RemoteException;

    int open(int drawer) throws RemoteException;

    abstract class Stub extends Binder implements CashDrawer {
        public static final String DESCRIPTOR = "cashdrawer.CashDrawer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CashDrawer asInterface(IBinder binder) {
            // A binder from another process gives null here; aidl's generated asInterface returns
            // a proxy for it.
            return binder == null ? null : (CashDrawer) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
