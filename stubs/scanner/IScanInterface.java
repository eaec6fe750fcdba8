// Stand-in for SUNMI's scan service interface (a binder interface, written by hand in the
// in-process subset of what aidl makes); ScannerPlugin only turns a binder into it.
package scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IScanInterface extends IInterface {
    abstract class Stub extends Binder implements IScanInterface {
        public static final String DESCRIPTOR = "scanner.IScanInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here; aidl code wraps it in a Proxy.
         */
        public static IScanInterface asInterface(IBinder binder) {
            return binder == null ? null : (IScanInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
