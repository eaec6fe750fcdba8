// Stand-in for the m82 scanner service's read listener: told each barcode that the scanner reads
// (a binder interface, written by hand in the in-process subset of what aidl makes).
package com.android.interfaces.scanner.sdk.decode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IReadActionListener extends IInterface {
    void onBarcodeDataReceived(String barcode, int symId, byte[] rawData) throws RemoteException;

    abstract class Stub extends Binder implements IReadActionListener {
        public static final String DESCRIPTOR = "com.android.interfaces.scanner.sdk.decode.IReadActionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IReadActionListener asInterface(IBinder binder) {
            // A remote binder gives null here; aidl's generated asInterface returns a proxy for
            // it.
            return binder == null ? null : (IReadActionListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
