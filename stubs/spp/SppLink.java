// Own helper of the two printer SDK replacements in stubs/ (cpcl.PrinterSdk and
// printersdk.PrinterSdk): a Bluetooth serial (SPP) link to one printer over an RFCOMM socket.
package spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public final class SppLink {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private OutputStream output;

    /** Connects to the device at a well-formed address, closing any earlier link first. */
    public boolean open(String address) {
        close();
        try {
            BluetoothSocket connecting = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SPP_UUID);
            connecting.connect();
            output = connecting.getOutputStream();
            socket = connecting;
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** @return false when there was no link or it failed to close */
    public boolean close() {
        if (socket == null) {
            return false;
        }
        try {
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            socket = null;
            output = null;
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /** @return the count written, or -1 when not connected or the write fails */
    public int write(byte[] data) {
        if (output == null) {
            return -1;
        }
        try {
            output.write(data);
            output.flush();
            return data.length;
        } catch (IOException e) {
            return -1;
        }
    }
}
