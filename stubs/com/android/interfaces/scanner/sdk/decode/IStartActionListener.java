// Stand-in for the m82 scanner service's start listener: told when a scanning session starts
// (a binder interface, written by hand in the in-process subset of what aidl makes).
package com.android.interfaces.scanner.sdk.decode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IStartActionListener extends IInterface {
    void onStartEventReceived() throws RemoteException;

    abstract class Stub extends Binder implements IStartActionListener {
        public static final String DESCRIPTOR = "com.android.interfaces.scanner.sdk.decode.IStartActionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStartActionListener asInterface(IBinder binder) {
            // A remote binder gives null here; aidl's generated asInterface returns a proxy for
            // it.
            return binder == null ? null : (IStartActionListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
