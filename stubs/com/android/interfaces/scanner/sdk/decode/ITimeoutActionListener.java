// Stand-in for the m82 scanner service's timeout listener: told when a scanning session times out
// (a binder interface, written by hand in the in-process subset of what aidl makes).
package com.android.interfaces.scanner.sdk.decode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITimeoutActionListener extends IInterface {
    void onTimeoutEventReceived() throws RemoteException;

    abstract class Stub extends Binder implements ITimeoutActionListener {
        public static final String DESCRIPTOR = "com.android.interfaces.scanner.sdk.decode.ITimeoutActionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITimeoutActionListener asInterface(IBinder binder) {
            // A remote binder gives null here; aidl's generated asInterface returns a proxy for
            // it.
            return binder == null ? null : (ITimeoutActionListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
