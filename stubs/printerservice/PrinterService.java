// Stand-in for the terminal maker's printer service interface (a binder interface, written by
// hand in the in-process subset of what aidl makes).
package printerservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PrinterService extends IInterface {
    void setConfig(Bundle config) throws RemoteException;

    int getStatus() throws RemoteException;

    void beginTransaction() throws RemoteException;

    void addBytes(byte[] bytes) throws RemoteException;

    int commitTransaction() throws RemoteException;

    int getTransactionResult(int handle) throws RemoteException;

    abstract class Stub extends Binder implements PrinterService {
        public static final String DESCRIPTOR = "printerservice.PrinterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Unlike aidl's, this gives null for a remote binder instead of a Proxy, and onTransact
         * isn't overridden.
         */
        public static PrinterService asInterface(IBinder binder) {
            return binder == null ? null : (PrinterService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
