// Stand-in for the m82 scanner service's frame listener: told each captured frame, its bytes in shared memory
// (a binder interface, written by hand in the in-process subset of what aidl makes).
package com.android.interfaces.scanner.sdk.decode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IFrameCaptureActionListener extends IInterface {
    void onFrameCapture(ParcelFileDescriptor ashmemBuffer, int bufferSize, boolean isSaved, String path,
            long timeStamp, int height, int width, int format, int mode) throws RemoteException;

    /**
     * A remote binder gives null, and no onTransact dispatches calls; aidl's generated Stub
     * proxies and dispatches them.
     */
    abstract class Stub extends Binder implements IFrameCaptureActionListener {
        public static final String DESCRIPTOR = "com.android.interfaces.scanner.sdk.decode.IFrameCaptureActionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFrameCaptureActionListener asInterface(IBinder binder) {
            return binder == null ? null : (IFrameCaptureActionListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
