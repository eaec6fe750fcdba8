// Plain stand-in of the m82 terminal's "scanner" system service (a device). The host registers it
// under "scanner", as the terminal's system would, defines its property table, and hands it what
// the scanner would see: barcodes, timeouts and captured frames, which it passes to the listeners
// added to it.
package com.android.interfaces.scanner.sdk.server;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.android.interfaces.scanner.sdk.decode.IFrameCaptureActionListener;
import com.android.interfaces.scanner.sdk.decode.IReadActionListener;
import com.android.interfaces.scanner.sdk.decode.IStartActionListener;
import com.android.interfaces.scanner.sdk.decode.IStopActionListener;
import com.android.interfaces.scanner.sdk.decode.ITimeoutActionListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInScannerService extends IScannerService.Stub {
    /** Answered for a property id that the table does not define. */
    public static final int ERROR_UNKNOWN_ID = -131068;
    /** Answered for an int value outside its property's range. */
    public static final int ERROR_VALUE = -131067;

    public final List<IReadActionListener> readListeners = new CopyOnWriteArrayList<>();
    public final List<IStartActionListener> startListeners = new CopyOnWriteArrayList<>();
    public final List<IStopActionListener> stopListeners = new CopyOnWriteArrayList<>();
    public final List<ITimeoutActionListener> timeoutListeners = new CopyOnWriteArrayList<>();
    public final List<IFrameCaptureActionListener> frameListeners = new CopyOnWriteArrayList<>();

    /** How many times the properties were committed. */
    public int commits;

    // id -> {value, default, min, max}
    private final Map<Integer, int[]> ints = new HashMap<>();
    // id -> {value, default}
    private final Map<Integer, String[]> strings = new HashMap<>();

    private boolean scannerOpen = true;
    private int firmwareVersion = 1;

    // ---- the host's side ----

    public void defineInt(int id, int value, int defaultValue, int min, int max) {
        ints.put(id, new int[] {value, defaultValue, min, max});
    }

    public void defineString(int id, String value, String defaultValue) {
        strings.put(id, new String[] {value, defaultValue});
    }

    public void read(String barcode, int symId, byte[] rawData) throws RemoteException {
        for (IReadActionListener listener : readListeners) {
            listener.onBarcodeDataReceived(barcode, symId, rawData);
        }
    }

    public void timeout() throws RemoteException {
        for (ITimeoutActionListener listener : timeoutListeners) {
            listener.onTimeoutEventReceived();
        }
    }

    /** Hands each frame listener the frame's bytes through a file descriptor of its own. */
    public void captureFrame(byte[] data, boolean saved, String path, long timeStamp, int height, int width,
            int format, int mode) throws IOException, RemoteException {
        File buffer = File.createTempFile("frame", ".bin");
        try {
            Files.write(buffer.toPath(), data);
            for (IFrameCaptureActionListener listener : frameListeners) {
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(buffer, ParcelFileDescriptor.MODE_READ_ONLY)) {
                    listener.onFrameCapture(fd, data.length, saved, path, timeStamp, height, width, format, mode);
                }
            }
        } finally {
            buffer.delete();
        }
    }

    // ---- the service ----

    @Override
    public int GdUpgrade() {
        firmwareVersion++;
        return 0;
    }

    @Override
    public int GetGdVersion() {
        return firmwareVersion;
    }

    @Override
    public int addFrameCaptureActionListener(IFrameCaptureActionListener listener) {
        return add(frameListeners, listener);
    }

    @Override
    public int addReadActionListener(IReadActionListener listener) {
        return add(readListeners, listener);
    }

    @Override
    public int addStartActionListener(IStartActionListener listener) {
        return add(startListeners, listener);
    }

    @Override
    public int addStopActionListener(IStopActionListener listener) {
        return add(stopListeners, listener);
    }

    @Override
    public int addTimeoutActionListener(ITimeoutActionListener listener) {
        return add(timeoutListeners, listener);
    }

    @Override
    public int removeFrameCaptureActionListener(IFrameCaptureActionListener listener) {
        frameListeners.remove(listener);
        return 0;
    }

    @Override
    public int removeReadActionListener(IReadActionListener listener) {
        readListeners.remove(listener);
        return 0;
    }

    @Override
    public int removeStartActionListener(IStartActionListener listener) {
        startListeners.remove(listener);
        return 0;
    }

    @Override
    public int removeStopActionListener(IStopActionListener listener) {
        stopListeners.remove(listener);
        return 0;
    }

    @Override
    public int removeTimeoutActionListener(ITimeoutActionListener listener) {
        timeoutListeners.remove(listener);
        return 0;
    }

    @Override
    public int commitProperties() {
        commits++;
        return 0;
    }

    @Override
    public int setDefaults() {
        for (int[] property : ints.values()) {
            property[0] = property[1];
        }
        for (String[] property : strings.values()) {
            property[0] = property[1];
        }
        return 0;
    }

    @Override
    public int disableScannerPower() {
        scannerOpen = false;
        return 0;
    }

    @Override
    public int enableScannerPower() {
        scannerOpen = true;
        return 0;
    }

    @Override
    public boolean isScannerOpen() {
        return scannerOpen;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public boolean isInAutoScanning() {
        // This scanner reads only in sessions that startDecode opens.
        return false;
    }

    @Override
    public void loadCodeScanLibrary() {
        // The stand-in decodes nothing itself, so it has no library to load.
    }

    @Override
    public boolean isPropertySupported(int property) {
        return ints.containsKey(property) || strings.containsKey(property);
    }

    @Override
    public int getPropertyInt(int property) {
        int[] entry = ints.get(property);
        return entry == null ? ERROR_UNKNOWN_ID : entry[0];
    }

    @Override
    public int setPropertyInt(int property, int value) {
        return setPropertyInts(new int[] {property}, 1, new int[] {value}, 1);
    }

    @Override
    public int getPropertyRange(int property, int[] range) {
        int[] entry = ints.get(property);
        if (entry == null) {
            return ERROR_UNKNOWN_ID;
        }
        range[0] = entry[2];
        range[1] = entry[3];
        return 0;
    }

    @Override
    public int getPropertyInts(int[] properties, int propertiesLength, int[] values, int valuesLength) {
        return readInts(properties, Math.min(propertiesLength, valuesLength), values, 0);
    }

    @Override
    public int getDefaultPropertyInts(int[] properties, int propertiesLength, int[] values, int valuesLength) {
        return readInts(properties, Math.min(propertiesLength, valuesLength), values, 1);
    }

    @Override
    public int setPropertyInts(int[] properties, int propertiesLength, int[] values, int valuesLength) {
        int count = Math.min(propertiesLength, valuesLength);
        // Every value is checked before any is set, so a rejected list changes nothing.
        for (int i = 0; i < count; i++) {
            int[] entry = ints.get(properties[i]);
            if (entry == null) {
                return ERROR_UNKNOWN_ID;
            }
            if (values[i] < entry[2] || values[i] > entry[3]) {
                return ERROR_VALUE;
            }
        }
        for (int i = 0; i < count; i++) {
            ints.get(properties[i])[0] = values[i];
        }
        return 0;
    }

    @Override
    public int getPropertyStrings(int[] properties, int propertiesLength, String[] values, int valuesLength) {
        return readStrings(properties, Math.min(propertiesLength, valuesLength), values, 0);
    }

    @Override
    public int getDefaultPropertyStrings(int[] properties, int propertiesLength, String[] values, int valuesLength) {
        return readStrings(properties, Math.min(propertiesLength, valuesLength), values, 1);
    }

    @Override
    public int setPropertyStrings(int[] properties, int propertiesLength, String[] values, int valuesLength) {
        int count = Math.min(propertiesLength, valuesLength);
        for (int i = 0; i < count; i++) {
            if (!strings.containsKey(properties[i])) {
                return ERROR_UNKNOWN_ID;
            }
        }
        for (int i = 0; i < count; i++) {
            strings.get(properties[i])[0] = values[i];
        }
        return 0;
    }

    @Override
    public int startDecode(int timeout) throws RemoteException {
        for (IStartActionListener listener : startListeners) {
            listener.onStartEventReceived();
        }
        return 0;
    }

    @Override
    public int stopDecode() throws RemoteException {
        for (IStopActionListener listener : stopListeners) {
            listener.onStopEventReceived();
        }
        return 0;
    }

    private static <T> int add(List<T> listeners, T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return 0;
    }

    private int readInts(int[] properties, int count, int[] values, int column) {
        for (int i = 0; i < count; i++) {
            int[] entry = ints.get(properties[i]);
            if (entry == null) {
                return ERROR_UNKNOWN_ID;
            }
            values[i] = entry[column];
        }
        return 0;
    }

    private int readStrings(int[] properties, int count, String[] values, int column) {
        for (int i = 0; i < count; i++) {
            String[] entry = strings.get(properties[i]);
            if (entry == null) {
                return ERROR_UNKNOWN_ID;
            }
            values[i] = entry[column];
        }
        return 0;
    }
}
