// Stand-in for the m82 terminal's "scanner" system service interface (a binder interface, written
// by hand in the in-process subset of what aidl makes), with the methods BarcodeManager calls.
package com.android.interfaces.scanner.sdk.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.android.interfaces.scanner.sdk.decode.IFrameCaptureActionListener;
import com.android.interfaces.scanner.sdk.decode.IReadActionListener;
import com.android.interfaces.scanner.sdk.decode.IStartActionListener;
import com.android.interfaces.scanner.sdk.decode.IStopActionListener;
import com.android.interfaces.scanner.sdk.decode.ITimeoutActionListener;

public interface IScannerService extends IInterface {
    int GdUpgrade() throws RemoteException;

    int GetGdVersion() throws RemoteException;

    int addFrameCaptureActionListener(IFrameCaptureActionListener listener) throws RemoteException;

    int addReadActionListener(IReadActionListener listener) throws RemoteException;

    int addStartActionListener(IStartActionListener listener) throws RemoteException;

    int addStopActionListener(IStopActionListener listener) throws RemoteException;

    int addTimeoutActionListener(ITimeoutActionListener listener) throws RemoteException;

    int removeFrameCaptureActionListener(IFrameCaptureActionListener listener) throws RemoteException;

    int removeReadActionListener(IReadActionListener listener) throws RemoteException;

    int removeStartActionListener(IStartActionListener listener) throws RemoteException;

    int removeStopActionListener(IStopActionListener listener) throws RemoteException;

    int removeTimeoutActionListener(ITimeoutActionListener listener) throws RemoteException;

    int commitProperties() throws RemoteException;

    int setDefaults() throws RemoteException;

    int disableScannerPower() throws RemoteException;

    int enableScannerPower() throws RemoteException;

    boolean isScannerOpen() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    boolean isInAutoScanning() throws RemoteException;

    void loadCodeScanLibrary() throws RemoteException;

    boolean isPropertySupported(int property) throws RemoteException;

    int getPropertyInt(int property) throws RemoteException;

    int setPropertyInt(int property, int value) throws RemoteException;

    int getPropertyRange(int property, int[] range) throws RemoteException;

    int getPropertyInts(int[] properties, int propertiesLength, int[] values, int valuesLength) throws RemoteException;

    int setPropertyInts(int[] properties, int propertiesLength, int[] values, int valuesLength) throws RemoteException;

    int getDefaultPropertyInts(int[] properties, int propertiesLength, int[] values, int valuesLength) throws RemoteException;

    int getPropertyStrings(int[] properties, int propertiesLength, String[] values, int valuesLength) throws RemoteException;

    int setPropertyStrings(int[] properties, int propertiesLength, String[] values, int valuesLength) throws RemoteException;

    int getDefaultPropertyStrings(int[] properties, int propertiesLength, String[] values, int valuesLength) throws RemoteException;

    int startDecode(int timeout) throws RemoteException;

    int stopDecode() throws RemoteException;

    /**
     * No onTransact is overridden, so calls arriving through transact from another process reach
     * none of these methods; aidl's generated Stub unpacks and dispatches each one.
     */
    abstract class Stub extends Binder implements IScannerService {
        public static final String DESCRIPTOR = "com.android.interfaces.scanner.sdk.server.IScannerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScannerService asInterface(IBinder binder) {
            // A binder from another process gives null here, because only a local interface is
            // looked up; aidl's generated asInterface wraps such a binder in a proxy.
            return binder == null ? null : (IScannerService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
