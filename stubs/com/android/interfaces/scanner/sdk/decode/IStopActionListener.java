// Stand-in for the m82 scanner service's stop listener: told when a scanning session stops
// (a binder interface, written by hand in the in-process subset of what aidl makes).
package com.android.interfaces.scanner.sdk.decode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IStopActionListener extends IInterface {
    void onStopEventReceived() throws RemoteException;

    abstract class Stub extends Binder implements IStopActionListener {
        public static final String DESCRIPTOR = "com.android.interfaces.scanner.sdk.decode.IStopActionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStopActionListener asInterface(IBinder binder) {
            // A remote binder gives null here; aidl's generated asInterface returns a proxy for
            // it.
            return binder == null ? null : (IStopActionListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
