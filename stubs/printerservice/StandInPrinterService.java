// Plain stand-in of the terminal's built-in printer (a device): it keeps its config, gathers the
// bytes added between beginTransaction and commitTransaction, and keeps each committed job's
// bytes as what it printed.
package printerservice;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StandInPrinterService extends PrinterService.Stub {
    public final Bundle config = new Bundle();
    /** What the printer printed, one entry a job; a job's handle is its index here. */
    public final List<byte[]> jobs = new ArrayList<>();
    /** 0 is available; the host may set another printer status. */
    public int status = 0;

    private ByteArrayOutputStream transaction;

    @Override
    public void setConfig(Bundle config) {
        this.config.putAll(config);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void beginTransaction() {
        transaction = new ByteArrayOutputStream();
    }

    @Override
    public void addBytes(byte[] bytes) {
        if (transaction != null) {
            transaction.write(bytes, 0, bytes.length);
        }
    }

    @Override
    public int commitTransaction() {
        if (transaction == null) {
            return -1;
        }
        jobs.add(transaction.toByteArray());
        transaction = null;
        return jobs.size() - 1;
    }

    @Override
    public int getTransactionResult(int handle) {
        return handle >= 0 && handle < jobs.size() ? 0 : -1;
    }
}
