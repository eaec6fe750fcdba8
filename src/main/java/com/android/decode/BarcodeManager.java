/*
 * Wraps the "scanner" system binder service in one object that forwards configuration, power,
 * firmware, decode-session and listener calls to it. Each app listener is wrapped in a transport
 * stub, which is kept in a per-kind map and registered with the service. When the service calls
 * the stub on a binder thread, the stub builds a result object and posts it to its own Handler, so
 * the app listener runs on the thread that registered it. Most methods return 0 or the value of an
 * ErrorReporter.report call, while the power, firmware, library and open-state calls throw
 * RuntimeException. release walks every map and unregisters each listener. Static helpers use one
 * shared name table to turn control characters into bracketed names and back.
 */
package com.android.decode;

import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.android.decode.configuration.FrameCaptureFormat;
import com.android.decode.configuration.FrameCaptureMode;
import com.android.interfaces.scanner.sdk.decode.IFrameCaptureActionListener;
import com.android.interfaces.scanner.sdk.decode.IReadActionListener;
import com.android.interfaces.scanner.sdk.decode.IStartActionListener;
import com.android.interfaces.scanner.sdk.decode.IStopActionListener;
import com.android.interfaces.scanner.sdk.decode.ITimeoutActionListener;
import com.android.interfaces.scanner.sdk.server.IScannerService;

import errors.ErrorReporter;

import property.config.ConfigException;
import property.config.PropertyWriter;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Most property methods here implement PropertyWriter by forwarding whole arrays to the service.
 * Success is always 0. On failure they return whatever mEManager.report gives back for a
 * ConfigException or DecodeException, so callers can only test for non-zero.
 */
public class BarcodeManager implements PropertyWriter
{
    /**
     * Log tag shared by the log helper and by the start, stop and timeout transports.
     */
    private static final String TAG = "BarcodeManager";

	/**
	 * Code scanner's keycode whose value is <b>293</b>. This value can be used to
	 * perform a verification on the ACTION_DOWN action type, expected from the main
	 * onKeyDown(int keyCode, KeyEvent event) method.
	 */
    public static final int KEYCODE_BARCODE;

	/**
	 * String containing intent action that is used to trigger the code scanning on when
	 * performing broadcasting receiving of the intent.
	 */
    public static final String ACTION_START_DECODE = "com.datalogic.decode.action.START_DECODE";

	/**
	 * String containing intent action that is used to stop the code scanning on when
	 * performing broadcasting receiving of the intent.
	 */
    public static final String ACTION_STOP_DECODE = "com.datalogic.decode.action.STOP_DECODE";

	/**
	 * String containing default intent action that is used to trigger the code scanning on when
	 * performing broadcasting receiving of the intent.
	 */
    public static final String ACTION_START_DECODE_DEFAULT = "com.android.decode.action.START_DECODE";

	/**
	 * String containing default intent action that is used to stop the code scanning on when
	 * performing broadcasting receiving of the intent.
	 */
    public static final String ACTION_STOP_DECODE_DEFAULT = "com.android.decode.action.STOP_DECODE";

    /**
     * KEYCODE_BARCODE is a blank final set in this block, so it is not a compile-time constant and
     * cannot be used as a case label in a switch. It can only be compared at run time.
     */
    static
    {
        // getBarcodeKeycode has no branches and always yields 293.
        KEYCODE_BARCODE = getBarcodeKeycode();
    }

    /**
     * Maps each bracketed name to the character code it stands for. Both conversion helpers read
     * it, and neither one ever writes to it after the static block below.
     */
    private static HashMap<String, Integer> nonPrintCharHashmap = new HashMap<String, Integer>();

    /**
     * Each name's array index is its character code, because the loop below stores index i for
     * entry i. Reordering or removing an entry would shift every code after it.
     */
    private static final String[] NON_PRINTABLE_CHARS =
        { "[NUL]", "[SOH]", "[STX]", "[ETX]", "[EOT]", "[ENQ]", "[ACK]", "[BEL]", "[BS]", "[HT]", "[LF]", "[VT]", "[FF]", "[CR]", "[SO]", "[SI]", "[DLE]", "[DC1]", "[DC2]", "[DC3]", "[DC4]", "[NAK]", "[SYN]", "[ETB]", "[CAN]", "[EM]", "[SUB]", "[ESC]", "[FS]", "[GS]", "[RS]", "[US]" };

    /**
     * Static initializers run in textual order, so this block must stay below nonPrintCharHashmap
     * and NON_PRINTABLE_CHARS. Moved above them, it would use the map and the name array before
     * they are set.
     */
    static
    {
        // N is 32 here, so the names cover codes 0 to 31.
        final int N = NON_PRINTABLE_CHARS.length;

        for(int i = 0; i < N; ++i)
        {
            // Example: index 13 stores "[CR]" with value 13, so a carriage return and "[CR]"
            // convert into each other.
            nonPrintCharHashmap.put(NON_PRINTABLE_CHARS[i], i);
        }

        //
        // additional entries beyond the control characters
        //
        nonPrintCharHashmap.put("[DEL]", 0x7F);
        // [TAB] gets 0x80, not 9, because 9 already belongs to "[HT]". A real tab therefore
        // converts to "[HT]", while "[TAB]" turns into the character 0x80. Together with the 32
        // indexed names this makes 38 entries.
        nonPrintCharHashmap.put("[TAB]", 0x80);
        // The arrow names take the consecutive codes 0x81 to 0x84, which sit above the ASCII
        // range.
        nonPrintCharHashmap.put("[UP]", 0x81);
        nonPrintCharHashmap.put("[DOWN]", 0x82);
        nonPrintCharHashmap.put("[LEFT]", 0x83);
        nonPrintCharHashmap.put("[RIGHT]", 0x84);
    }

    /**
     * DEBUG is a constant true, so every if(DEBUG) guard and the check inside log always pass, and
     * the transports always write their debug lines.
     */
    private static final boolean DEBUG = true;

    /**
     * Set only in the constructor. The constructor throws when the lookup gives null, so every
     * method of a constructed object can call mService without a null check.
     */
    private IScannerService mService;
    /**
     * Every non-throwing error path returns or discards the int from report, so the codes callers
     * see come from ErrorReporter and not from this class.
     */
    private ErrorReporter mEManager;

    /**
     * Constructor of a new BarcodeManager
     * 
     * @throws DecodeException
     *             if the scanner service cannot be reached
     */
    public BarcodeManager()
    {
		super();
        try
        {
            // asInterface on a null binder gives null, so a missing "scanner" service shows up as
            // a null service, not as an exception here.
            IScannerService service = IScannerService.Stub.asInterface(ServiceManager.getService("scanner"));
            if(service == null)
            {
                // This throw is caught by the catch below, which throws a new DecodeException with
                // only a message. The caller gets that wrapped exception and not this one with its
                // -65535 code. DecodeException must be unchecked, because the constructor declares
                // no throws clause.
                throw new DecodeException("null reference", -65535);
            }
            else
            {
                mService = service;
            }
            // Runs only after the service lookup succeeds. If the constructor throws, the object
            // is never handed out, so a half-set mEManager is never used.
            mEManager = ErrorReporter.getInstance();
        }
        catch(Exception e)
        {
            // Any exception from the lookup, asInterface, the null check or getInstance ends up
            // here, and " in BarcodeManager constructor" is appended to its message.
            throw new DecodeException(e.getMessage() + " in BarcodeManager constructor");
        }

    }

    /**
     * Convert to non printable characters
     * 
     * @return converted characters
     */
    public static String convertFromNonPrintableChars(String codeId)
    {
        // A null or empty input gives "" and not null, so callers can always use the result as a
        // string.
        if(codeId != null && !codeId.isEmpty())
        {
            String ret = codeId;
            // HashMap iteration order is unspecified, but it does not matter here. Every name
            // holds only printable ASCII, so a replacement never inserts a character that a later
            // pass would replace again.
            Set<Map.Entry<String, Integer>> set = nonPrintCharHashmap.entrySet();

            for(Map.Entry<String, Integer> entry : set)
            {
                // Rebuilds the raw character from the stored code. For example, 0x1D becomes the
                // group-separator character and is replaced by "[GS]".
                String nonPrintChar = String.valueOf((char)entry.getValue().intValue());

                // String.replace swaps every occurrence in one pass. For example, "A\rB\r" becomes
                // "A[CR]B[CR]".
                ret = ret.replace(nonPrintChar, entry.getKey());
            }
            return ret;
        }
        else
            return "";
    }

    /**
     * Convert from non printable characters
     * 
     * @return converted characters
     */
    public static String convertToNonPrintableChars(String codeId)
    {
        // Besides null and "", the literal "None" also gives "", so a setting stored as "None"
        // converts to an empty prefix or suffix.
        if(codeId != null && !codeId.equals("None") && !codeId.isEmpty())
        {
            String ret = codeId;
            // Iteration order does not matter here either. The inserted characters are never
            // brackets or letters, so no new name can form. "[SO]" and "[SOH]" cannot overlap,
            // because each name ends at its own "]".
            Set<Map.Entry<String, Integer>> s = nonPrintCharHashmap.entrySet();

            for(Map.Entry<String, Integer> me : s)
            {
                // Narrows the stored int to a char. For example, "[RIGHT]" maps to 0x84 and
                // "[DEL]" maps to 0x7F.
                char ch = (char)me.getValue().intValue();

                // Example: "[STX]12[ETX]" becomes the characters 0x02, '1', '2', 0x03. Bracketed
                // text that is not in the map, such as "[XYZ]", is left unchanged.
                ret = ret.replace(me.getKey(), String.valueOf(ch));
            }
            return ret;
        }
        else
            return "";
    }

    /**
     * Get keycode for the barcode
     * 
     * @return barcode keycode
     */
    private static int getBarcodeKeycode()
    {
        // The block has no condition, so ret always ends up as 293.
        int ret = 0;
        {
            ret = 293;
        }
        return ret;

    }

    /**
     * Maps each registered ReadListener to the binder stub given to the service. The same stub
     * object must later be passed to removeReadActionListener, which is why it is kept here.
     */
    private HashMap<ReadListener, DecodeReadTransport> mReadListeners = new HashMap<ReadListener, DecodeReadTransport>();

    /**
     * FrameCaptureListener stubs, kept for the same reason as mReadListeners. They are registered
     * through addFrameCaptureActionListener.
     */
    private HashMap<FrameCaptureListener, DecodeFrameCaptureTransport> mFrameCaptureListeners = new HashMap<FrameCaptureListener, DecodeFrameCaptureTransport>();

    /**
     * FrameSaveListener stubs. They use the same service registration call as frame capture,
     * because DecodeFrameSaveTransport is also an IFrameCaptureActionListener stub.
     */
    private HashMap<FrameSaveListener, DecodeFrameSaveTransport> mFrameSaveListeners = new HashMap<FrameSaveListener, DecodeFrameSaveTransport>();

    /**
     * Updating firmware of the platform.
	 * @return the result reported by the scanner service
     */
    public int GdUpgrade()
	{
		// Unlike most methods, a RemoteException here is not reported through mEManager. It
		// becomes an unchecked RuntimeException whose message is only "failed", and the remote
		// message is lost.
		try
		{
			return mService.GdUpgrade();
        }
		catch(RemoteException e)
		{
			throw new RuntimeException("failed");
        }
    }

    /**
	* Get platform firmware version.
     */
    public int GetGdVersion()
    {
        // Returns the service's int unchanged. On a binder failure it throws the same bare
        // RuntimeException as GdUpgrade.
        try
        {
            return mService.GetGdVersion();
        }
        catch(RemoteException e)
        {
            throw new RuntimeException("failed");
        }
    }

    /**
	 * Add a FrameCaptureListener to be notified of a captured frame {@link CapturedFrame}.
     * @return 0 on success, otherwise an error code
     */
    public int addFrameCaptureListener(FrameCaptureListener listener)
    {
        // Locking on the map serializes concurrent adds of this kind. The null check and the map
        // write both happen under the lock.
        synchronized(mFrameCaptureListeners)
        {
            if(listener == null)
            {
                return mEManager.report(new DecodeException("FrameCaptureListener argument is null in addFrameCaptureListener", -65535));
            }
            try
            {
                // Re-adding a listener reuses its existing transport, so the service sees the same
                // binder object again instead of a second one.
                DecodeFrameCaptureTransport dt = mFrameCaptureListeners.get(listener);
                if(dt == null)
                {
                    // The transport is built on the calling thread. Its Handler field uses new
                    // Handler(), which ties it to this thread's Looper and fails if the thread has
                    // none, so callbacks run on the thread that called add.
                    dt = new DecodeFrameCaptureTransport(listener);
                }
                // The map entry is written before the service call. If the service returns
                // non-zero or throws, the listener stays in the map, and release will later try to
                // remove it.
                mFrameCaptureListeners.put(listener, dt);

                // A non-zero result from the service is passed on as the DecodeException's error
                // number.
                int ret = mService.addFrameCaptureActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot add the Init Listener in addFrameCaptureListener", ret));
            }
            catch(RemoteException e)
            {
                // -65533 is the code used throughout this class for binder failures, -65535 for
                // null arguments and -65534 for rejected or unsupported arguments.
                return mEManager.report(new DecodeException(e.getMessage() + " in addFrameCaptureListener", -65533));
            }
            return 0;
        }
    }

    /**
	* Add a FrameSaveListener to be notified of a stored frame {@link SavedFrame}.
     * @return 0 on success, otherwise an error code
     */
    public int addFrameSaveListener(FrameSaveListener listener)
    {
        // Same flow as addFrameCaptureListener, but it locks and stores in the frame-save map.
        synchronized(mFrameSaveListeners)
        {
            if(listener == null)
            {
                return mEManager.report(new DecodeException("FrameSaveListener argument is null in addFrameSaveListener", -65535));
            }
            try
            {
                DecodeFrameSaveTransport dt = mFrameSaveListeners.get(listener);
                if(dt == null)
                {
                    dt = new DecodeFrameSaveTransport(listener);
                }
                mFrameSaveListeners.put(listener, dt);

                // A frame-save transport is registered through addFrameCaptureActionListener. The
                // service therefore calls the same onFrameCapture callback for both kinds, and
                // only this transport's handling of isSaved and path differs.
                int ret = mService.addFrameCaptureActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot add the Init Listener in addFrameSaveListener", ret));
            }
            catch(RemoteException e)
            {
                return mEManager.report(new DecodeException(e.getMessage() + " in addFrameSaveListener", -65533));
            }
            return 0;
        }
    }

    /**
	* Add a ReadListener to be notified of a successful BarcodeScan {@link Barcode}.
     * @return 0 on success, otherwise an error code
     */
    public int addReadListener(ReadListener listener)
    {
        // Same get-or-create, store, then register order as the other add methods. A failed
        // registration still leaves the entry in mReadListeners.
        synchronized(mReadListeners)
        {
            if(listener == null)
            {
                return mEManager.report(new DecodeException("ReadListener argument is null in addReadListener", -65535));
            }
            try
            {
                DecodeReadTransport dt = mReadListeners.get(listener);
                if(dt == null)
                {
                    dt = new DecodeReadTransport(listener);
                }
                mReadListeners.put(listener, dt);

                // The service keeps this stub and later calls onBarcodeDataReceived on it for each
                // decoded barcode.
                int ret = mService.addReadActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot add the Read Listener in addReadListener", ret));
            }
            catch(RemoteException e)
            {
                return mEManager.report(new DecodeException(e.getMessage() + " in addReadListener", -65533));
            }
            return 0;
        }
    }

    /**
     * StartListener stubs. They are passed to addStartActionListener and
     * removeStartActionListener, so the same object must be kept until removal.
     */
    private HashMap<StartListener, DecodeStartTransport> mStartListeners = new HashMap<StartListener, DecodeStartTransport>();

    /**
	* Add a StartListener to be notified of a successful scanner activation.
     * @return 0 on success, otherwise an error code
     */
    public int addStartListener(StartListener listener)
    {
        // Same pattern as addReadListener. The only differences are that the remote-failure
        // message starts with "Decoder error:" and the start map is used.
        synchronized(mStartListeners)
        {
            if(listener == null)
            {
                return mEManager.report(new DecodeException("StartListener argument is null in addStartListener", -65535));
            }
            try
            {
                DecodeStartTransport dt = mStartListeners.get(listener);
                if(dt == null)
                {
                    dt = new DecodeStartTransport(listener);
                }
                mStartListeners.put(listener, dt);

                int ret = mService.addStartActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot add the Start Listener in addStartListener", ret));
            }
            catch(RemoteException e)
            {
                return mEManager.report(new DecodeException("Decoder error:" + e.getMessage() + " in addStartListener", -65533));
            }
            return 0;
        }
    }

    /**
     * StopListener stubs, kept so that removeStopListener can hand the same binder object back to
     * the service.
     */
    private HashMap<StopListener, DecodeStopTransport> mStopListeners = new HashMap<StopListener, DecodeStopTransport>();

    /**
     * Add a StopListener to be notified of a successful scanner deactivation.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int addStopListener(StopListener listener)
    {
        // Same get-or-create, store, register order. The stop transport collapses queued stop
        // events, as explained in DecodeStopTransport.
        synchronized(mStopListeners)
        {
            if(listener == null)
            {
                return mEManager.report(new DecodeException("StopListener argument is null in addStopListener", -65535));
            }
            try
            {
                DecodeStopTransport dt = mStopListeners.get(listener);
                if(dt == null)
                {
                    dt = new DecodeStopTransport(listener);
                }
                mStopListeners.put(listener, dt);

                int ret = mService.addStopActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot add the Stop Listener in addStopListener", ret));
            }
            catch(RemoteException e)
            {
                return mEManager.report(new DecodeException(e.getMessage() + " in addStopListener", -65533));
            }
            return 0;
        }
    }

    /**
     * TimeoutListener stubs, kept so that removeTimeoutListener can unregister the exact object
     * the service holds.
     */
    private HashMap<TimeoutListener, DecodeTimeoutTransport> mTimeoutListeners = new HashMap<TimeoutListener, DecodeTimeoutTransport>();

    /**
	* Add a TimeoutListener to be notified when a scanning session times out.
     * @return 0 on success, otherwise an error code
     */
    public int addTimeoutListener(TimeoutListener listener)
    {
        // Same pattern as the other add methods, applied to the timeout map and
        // addTimeoutActionListener.
        synchronized(mTimeoutListeners)
        {
            if(listener == null)
            {
                return mEManager.report(new DecodeException("TimeoutListener argument is null in addTimeoutListener", -65535));
            }
            try
            {
                DecodeTimeoutTransport dt = mTimeoutListeners.get(listener);
                if(dt == null)
                {
                    dt = new DecodeTimeoutTransport(listener);
                }
                mTimeoutListeners.put(listener, dt);

                int ret = mService.addTimeoutActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot add the Timeout Listener in addTimeoutListener", ret));
            }
            catch(RemoteException e)
            {
                return mEManager.report(new DecodeException(e.getMessage() + " in addTimeoutListener", -65533));
            }
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see property.config.PropertyWriter#commitProperties()
     */
    @Override
    public int commitProperties()
    {
        try
        {
            // Hands any pending property changes to the service in one call. Whether earlier set
            // calls need this call to take effect depends on the service.
            int ret = mService.commitProperties();
            if(ret != 0)
            {
                return mEManager.report(new ConfigException("While committing properties in commitProperties", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            // Remote failures here are ConfigExceptions carrying REMOTE_CALL_ERROR, unlike the
            // DecodeException with -65533 used by the decode methods.
            return mEManager.report(new ConfigException(e.getMessage() + " in commitProperties", ConfigException.REMOTE_CALL_ERROR));
        }
    }

    /**
     * Disable scanner in the platform.
	 * @return the result reported by the scanner service
     */
    public int disableScannerPower()
    {
        // Returns the service's result without checking it. A binder failure throws a
        // RuntimeException instead of returning a code.
        try
        {
            return mService.disableScannerPower();
        }
        catch(RemoteException e)
        {
            throw new RuntimeException("failed");
        }
    }

    /**
	 * Enable or disable all the symbologies currently supported by the Barcode Scanner.
     * 
     * @return 0 on success, otherwise an error code
     * @see Symbology
     */
    public int enableAllSymbologies(boolean enabled)
    {
        //
        // go through array of all possible symbologies
        //
        Symbology[] sym_array = Symbology.values();
        // Walks every Symbology constant and skips those the service reports as unsupported. An
        // empty set of supported symbologies therefore returns 0 without any writes.
        for(int i = 0; i < sym_array.length; ++i)
        {
            //
            // check if the scanner supports this symbology
            //
            if(isSymbologySupported(sym_array[i]))
            {
                //
                // request the scanner to enable or disable the symbology
                //
                int ret = enableSymbology(sym_array[i], enabled);
                // Stops at the first failure. Symbologies already changed in this loop stay
                // changed, and the ones after it are left untouched.
                if(ret != 0)
                {
                    // ret is what enableSymbology returned, which on failure is the value of its
                    // own report call. A failure is therefore reported once inside enableSymbology
                    // and again here.
                    return mEManager.report(new ConfigException("Cannot enable symbology " + sym_array[i].name() + " on the scanner in enableAllSymbologies", ret));
                }
            }
        }
        return 0;
    }

    /**
     * Enable scanner in the platform.
	 * @return the result reported by the scanner service
     */
    public int enableScannerPower()
    {
        // Mirrors disableScannerPower: the service result is passed through, and a binder failure
        // becomes a RuntimeException.
        try
        {
            return mService.enableScannerPower();
        }
        catch(RemoteException e)
        {
            throw new RuntimeException("failed");
        }
    }

    /**
	 * Enable or disable one of the symbologies currently supported by the Barcode Scanner.
     * 
     * @return 0 on success, otherwise an error code
     * @see Symbology
     */
    public int enableSymbology(Symbology sym, boolean enabled)
    {
        // A null symbology is reported and returned as an error code, so no remote call is made.
        if(sym == null)
        {
            return mEManager.report(new DecodeException("Symbology argument is null in enableSymbology", -65535));
        }
        // The symbology's property id is the key for both the supported check and the write.
        int propID = sym.toPropertyID();
        try
        {
            // This check repeats the one in enableAllSymbologies, so each symbology enabled from
            // that loop costs two isPropertySupported calls.
            if(isSymbologySupported(sym) == true)
            {
                //
                // if the scanner supports this symbology,
                // then enable or disable the symbology
                //
                int ret = mService.setPropertyInt(propID, (enabled == true) ? 1 : 0);
                if(ret != 0)
                {
                    return mEManager.report(new ConfigException("Cannot enable symbology on the scanner in enableSymbology", ret));
                }
                return 0;
            }
            else
            //
            // report an error because the scanner doesn't support the passed symbology
            //
            {
                // An unsupported symbology produces -65534 and no write. Callers that pass
                // symbologies blindly should use enableAllSymbologies, which skips them instead.
                return mEManager.report(new DecodeException("the scanner does not support passed symbology " + sym + " in enableSymbology", -65534));
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in enableSymbology", -65533));
        }
    }

    /**
	 * Enable or disable wedge (if wedge is supported).
     */
    public void enableWedge(boolean enable)
    {
        try
        {
            // Writes property id 70000 as 1 or 0. isWedgeEnabled reads the same id and treats only
            // 1 as enabled.
            int ret = mService.setPropertyInt(70000, (enable == true) ? 1 : 0);
            if(ret != 0)
            {
                // The method returns void, so errors from the service are only reported and the
                // caller cannot see them.
                mEManager.report(new ConfigException("While configuring in enableWedge", ret));
            }
        }
        catch(RemoteException e)
        {
            mEManager.report(new DecodeException(e.getMessage() + " in enableWedge", -65533));
        }
    }

    /**
     * Get the default properties (Int) from the defaults set.
     * 
     * @see #getPropertyRanges(int[], int[][])
     * 
     * @param properties
     *            an array of properties
     * @param values
     *            return values
     * @return 0 on success, otherwise an error code
     */
    public int getDefaultPropertyInts(int[] properties, int[] values)
    {
        // values is the result buffer handed to the service together with properties. Only nulls
        // are rejected here, and unequal lengths are passed on for the service to handle.
        if(properties == null || values == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in getDefaultPropertyInts", ConfigException.NULL_POINTER_ERROR));
        }

        int properties_length = properties.length;
        int values_length = values.length;

        try
        {
            // Both array lengths are sent explicitly next to the arrays. The service receives the
            // caller's sizes even if they differ.
            int ret = mService.getDefaultPropertyInts(properties, properties_length, values, values_length);
            if(ret != 0)
            {
                return mEManager.report(new ConfigException("While retrieving a result in getDefaultPropertyInts", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in getDefaultPropertyInts", ConfigException.REMOTE_CALL_ERROR));
        }
    }

    /**
     * Get the default properties (String) from the defaults set.
     * 
     * @see #getPropertyRanges(int[], int[][])
     * 
     * @param properties
     *            an array of properties for which to retrieve the values
     * @param values
     *            return values
     * @return 0 on success, otherwise an error code
     */
    public int getDefaultPropertyStrings(int[] properties, String[] values)
    {
        // Same contract as getDefaultPropertyInts, but with String values.
        if(properties == null || values == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in getDefaultPropertyStrings", ConfigException.NULL_POINTER_ERROR));
        }

        int properties_length = properties.length;
        int values_length = values.length;

        try
        {
            int ret = mService.getDefaultPropertyStrings(properties, properties_length, values, values_length);
            if(ret != 0)
            {
                return mEManager.report(new ConfigException("While retrieving a result in getDefaultPropertyStrings", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in getDefaultPropertyStrings", ConfigException.REMOTE_CALL_ERROR));
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see property.config.PropertyWriter#getPropertyAvailability(int[], boolean[])
     */
    @Override
    public int getPropertyAvailability(int[] properties, boolean[] values)
    {
        // Results are written straight into the caller's values array, so the arrays must be
        // non-null and of equal length.
        if(properties == null || values == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in getPropertiyAvailability", ConfigException.NULL_POINTER_ERROR));
        }

        if(properties.length != values.length)
        {
            return mEManager.report(new ConfigException("Array size mismatch in getPropertiyAvailability", ConfigException.GENERIC_ERROR));
        }

        try
        {
            // Makes one remote isPropertySupported call per entry. If a call fails partway,
            // entries before it are filled and entries after it keep their old values.
            for(int i = 0; i < properties.length; i++)
            {
                int prop = properties[i];
                // Example: properties {a, b} with only a supported fills values with {true,
                // false}.
                values[i] = mService.isPropertySupported(prop);

            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in getPropertyInts", ConfigException.REMOTE_CALL_ERROR));
        }
        return 0;
    }

    /* Reads a single integer property; returns 0 if the service cannot be reached */

    public int getPropertyInt(int property)
    {
        // Returns the raw property value from the service.
        try
        {
            return mService.getPropertyInt(property);
        }
        catch(RemoteException e)
        {
            mEManager.report(new DecodeException(e.getMessage() + " in getPropertyInt", -65533));
        }
        // A binder failure returns 0 after reporting, which cannot be told apart from a property
        // whose value really is 0.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see property.config.PropertyWriter#getPropertyInts(int[], int[])
     */
    @Override
    public int getPropertyInts(int[] properties, int[] values)
    {
        // Reads current values in one remote call. values is the buffer the service is given, and
        // only nulls are checked here.
        if(properties == null || values == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in getPropertyInts", ConfigException.NULL_POINTER_ERROR));
        }

        int properties_length = properties.length;
        int values_length = values.length;

        try
        {
            int ret = mService.getPropertyInts(properties, properties_length, values, values_length);
            if(ret != 0)
            {
                return mEManager.report(new ConfigException("While retrieving a result in getPropertyInts", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in getPropertyInts", ConfigException.REMOTE_CALL_ERROR));
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see property.config.PropertyWriter#getPropertyRanges(int[], int[][])
     */
    @Override
    public int getPropertyRanges(int[] properties, int[][] property_ranges)
    {
        // property_ranges[i] receives the range of properties[i], so both outer arrays must be
        // non-null and of equal length.
        if(properties == null || property_ranges == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in getPropertiesRange", ConfigException.NULL_POINTER_ERROR));
        }
        if(properties.length != property_ranges.length)
        {
            return mEManager.report(new ConfigException("Array size mismatch in getPropertiesRange", ConfigException.GENERIC_ERROR));
        }

        // Every inner array is checked before any remote call, so one bad entry means the service
        // is never contacted.
        for(int i = 0; i < property_ranges.length; i++)
        {
            if(property_ranges[i] == null)
            {
                return mEManager.report(new ConfigException("A property_ranges argument is null in getPropertiesRange", ConfigException.NULL_POINTER_ERROR));
            }
            // Each inner array must have exactly two slots. The service call below is given that
            // two-element array for property i.
            if(property_ranges[i].length != 2)
            {
                return mEManager.report(new ConfigException("Array size mismatch for property_ranges in getPropertiesRange", ConfigException.GENERIC_ERROR));
            }
        }

        try
        {
            // One remote call per property. The loop stops at the first non-zero result, leaving
            // later ranges unfilled.
            for(int i = 0; i < properties.length; i++)
            {
                int prop = properties[i];
                int ret = mService.getPropertyRange(prop, property_ranges[i]);
                if(ret != 0)
                {
                    return mEManager.report(new ConfigException("While retrieving ranges for properties in getPropertiesRange", ret));
                }
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in getPropertiesRange", ConfigException.REMOTE_CALL_ERROR));
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see property.config.PropertyWriter#getPropertyStrings(int[], java.lang.String[])
     */
    @Override
    public int getPropertyStrings(int[] properties, String[] values)
    {
        // String counterpart of getPropertyInts, with the same null-only checks and error mapping.
        if(properties == null || values == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in getPropertyStrings", ConfigException.NULL_POINTER_ERROR));
        }

        int properties_length = properties.length;
        int values_length = values.length;

        try
        {
            int ret = mService.getPropertyStrings(properties, properties_length, values, values_length);
            if(ret != 0)
            {
                return mEManager.report(new ConfigException("While retrieving a result in getPropertyStrings", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in getPropertyStrings", ConfigException.REMOTE_CALL_ERROR));
        }

    }

    /**
     * Checks whether the scanner is in auto scanning mode.
     * 
     * @return <b>true</b> if auto scanning, <b>false</b> otherwise or on failure
     */
    public Boolean isInAutoScanning()
    {
        {

            // Starts as false so that a binder failure returns false after reporting. A failure
            // cannot be told apart from "not auto scanning".
            Boolean ret = false;

            try
            {
                ret = mService.isInAutoScanning();
            }
            catch(RemoteException e)
            {
                mEManager.report(new DecodeException(e.getMessage() + " in isInAutoScanning", -65533));
            }

            return ret;
        }

    }

    /**
     * Verifies whether the initialization on the Barcode Subsystem has been successfully completed or not.
     * 
     * @return <b>true</b> if initialized, <b>false</b> otherwise
     */
    public boolean isInitialized()
    {
        // Returns the service's answer directly. A binder failure is reported and then gives
        // false.
        try
        {
            return mService.isInitialized();
        }
        catch(RemoteException e)
        {
            mEManager.report(new DecodeException(e.getMessage() + " in isInitialized", -65533));
        }
        return false;
    }

    /**
     * Unlike isInitialized, a binder failure here throws a RuntimeException instead of returning
     * false.
     */
    public boolean isScannerOpen()
    {
        try
        {
            return mService.isScannerOpen();
        }
        catch(RemoteException e)
        {
            throw new RuntimeException("failed");
        }
    }

    /**
     * Verify the status (enabled / disabled) of the given symbology.
     * 
     * @param sym
     *            the symbology to check for
     * @return true if enabled, false if disabled
     * @see Symbology
     */
    public boolean isSymbologyEnabled(Symbology sym)
    {
        if(sym == null)
        {
            mEManager.report(new DecodeException("Symbology argument is null in isSymbologyEnabled", -65535));
            return false;
        }
        try
        {
            // Three remote calls in the supported path: the supported check, then two reads of the
            // same property.
            if(isSymbologySupported(sym) == true)
            {
                int ret = mService.getPropertyInt(sym.toPropertyID());
                // The first read only guards against a negative value, which is treated as an
                // error and reported.
                if(ret < 0)
                {
                    //
                    // the scanner could not report the status of the passed symbology
                    //
                    mEManager.report(new ConfigException("Cannot request symbology status in isSymbologyEnabled", ret));
                    return false;
                }
                // The property is read a second time, and that second value alone decides the
                // result.
                int status = mService.getPropertyInt(sym.toPropertyID());
                // Only exactly 1 counts as enabled, so 0, 2 or any other value gives false.
                return (status == 1) ? true : false;
            }
            else
            { // the scanner does not support the passed symbology
                // Unsupported symbologies give false without a report, so false here does not tell
                // disabled apart from unsupported.
                return false;
            }
        }
        catch(RemoteException e)
        {
            mEManager.report(new DecodeException(e.getMessage() + " in isSymbologyEnabled", -65533));
            return false;
        }
    }

    /**
	* Verifies whether the current Barcode System supports a certain Symbology.
     * 
     * @param sym
     *            the symbology
     * @return <b>true</b> if supported, <b>false</b> otherwise
     * @see Symbology
     */
    public boolean isSymbologySupported(Symbology sym)
    {
        if(sym == null)
        {
            mEManager.report(new DecodeException("Symbology argument is null in isSymbologySupported", -65535));
            return false;
        }
        try
        {
            // A symbology is supported when the service says its property id is supported.
            // getPropertyAvailability uses the same service call.
            return mService.isPropertySupported(sym.toPropertyID());
        }
        catch(RemoteException e)
        {
            mEManager.report(new DecodeException(e.getMessage() + " in isSymbologySupported", -65533));
            return false;
        }

    }

    /**
     * check whether wedge is enabled (if wedge is supported)
     * 
     * @return whether wedge is enabled or not
     */
    public boolean isWedgeEnabled()
    {
        // Defaults to false for both failure paths, so a failure looks the same as the wedge being
        // off.
        boolean ret = false;
        int[] prop = new int[1];
        prop[0] = 70000;
        int[] values = new int[1];
        try
        {
            // Reads the single property 70000 through the array call, with both lengths given as
            // 1.
            int result = mService.getPropertyInts(prop, 1, values, 1);
            if(result != 0)
            {
                mEManager.report(new ConfigException("While retrieving a result in  isWedgeEnabled", result));
                return ret;
            }
        }
        catch(RemoteException e)
        {
            mEManager.report(new ConfigException(e.getMessage() + " in isWedgeEnabled", ConfigException.REMOTE_CALL_ERROR));
            return ret;
        }
        // Only the value 1 counts as enabled, the value enableWedge writes for true.
        ret = (values[0] == 1) ? true : false;
        return ret;
    }

    /**
     * loadCodeScanLibrary in the platform.
     */
    public void loadCodeScanLibrary()
    {

        try
        {
            // A binder failure throws a bare RuntimeException, and no error code is returned.
            mService.loadCodeScanLibrary();
        }
        catch(RemoteException e)
        {
            throw new RuntimeException("failed");
        }
    }

    /**
     * Releases all the resources allocated by the BarcodeManager.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int release()
    {
        // Removes listeners in this order: read, start, stop, timeout, frame capture, frame save.
        // The first failed removal returns at once, so later kinds stay registered with the
        // service.
        try
        {
            // removing the listeners, iterating over copies because removal changes the maps
            if(mReadListeners.size() != 0)
            {
                // Iterates over a copy because removeReadListener deletes from mReadListeners.
                // Iterating the live map while removing from it would throw
                // ConcurrentModificationException.
                Set<Map.Entry<ReadListener, DecodeReadTransport>> set = new HashMap<ReadListener, DecodeReadTransport>(mReadListeners).entrySet();
                if(set != null)
                {
                    for(Map.Entry<ReadListener, DecodeReadTransport> e : set)
                    {
                        ReadListener key = e.getKey();
                        if(key != null)
                        {
                            // removeReadListener takes the entry out of the map before the remote
                            // call, so even a failed removal here has already dropped this
                            // listener from the map.
                            int ret = removeReadListener(key);
                            if(ret != 0)
                            {
                                // The returned ret is already the value of a report call inside
                                // removeReadListener, so this failure is reported a second time
                                // here.
                                return mEManager.report(new DecodeException("While removing listener", ret));
                            }
                        }
                    }
                }
                // Reached only after every read listener was removed without error. The clear
                // empties the map, which is already empty by then.
                mReadListeners.clear();
            }
            if(mStartListeners.size() != 0)
            {
                // Copy for the same reason as the read copy, because removeStartListener mutates
                // mStartListeners.
                Set<Map.Entry<StartListener, DecodeStartTransport>> set = new HashMap<StartListener, DecodeStartTransport>(mStartListeners).entrySet();
                if(set != null)
                {
                    for(Map.Entry<StartListener, DecodeStartTransport> e : set)
                    {
                        StartListener key = e.getKey();
                        if(key != null)
                        {
                            int ret = removeStartListener(key);
                            if(ret != 0)
                            {
                                return mEManager.report(new DecodeException("While removing listener", ret));
                            }
                        }
                    }
                }
                mStartListeners.clear();
            }
            if(mStopListeners.size() != 0)
            {
                // Copied before iterating, because removeStopListener mutates mStopListeners.
                Set<Map.Entry<StopListener, DecodeStopTransport>> set = new HashMap<StopListener, DecodeStopTransport>(mStopListeners).entrySet();
                if(set != null)
                {
                    for(Map.Entry<StopListener, DecodeStopTransport> e : set)
                    {
                        StopListener key = e.getKey();
                        if(key != null)
                        {
                            int ret = removeStopListener(key);
                            if(ret != 0)
                            {
                                return mEManager.report(new DecodeException("While removing listener", ret));
                            }
                        }
                    }
                }
                mStopListeners.clear();
            }
            if(mTimeoutListeners.size() != 0)
            {
                // Copied before iterating, because removeTimeoutListener mutates
                // mTimeoutListeners.
                Set<Map.Entry<TimeoutListener, DecodeTimeoutTransport>> set = new HashMap<TimeoutListener, DecodeTimeoutTransport>(mTimeoutListeners).entrySet();
                if(set != null)
                {
                    for(Map.Entry<TimeoutListener, DecodeTimeoutTransport> e : set)
                    {
                        TimeoutListener key = e.getKey();
                        if(key != null)
                        {
                            int ret = removeTimeoutListener(key);
                            if(ret != 0)
                            {
                                return mEManager.report(new DecodeException("While removing listener", ret));
                            }
                        }
                    }
                }
                mTimeoutListeners.clear();
            }
            if(mFrameCaptureListeners.size() != 0)
            {
                // Copied before iterating, because removeFrameCaptureListener mutates
                // mFrameCaptureListeners.
                Set<Map.Entry<FrameCaptureListener, DecodeFrameCaptureTransport>> set = new HashMap<FrameCaptureListener, DecodeFrameCaptureTransport>(mFrameCaptureListeners).entrySet();
                if(set != null)
                {
                    for(Map.Entry<FrameCaptureListener, DecodeFrameCaptureTransport> e : set)
                    {
                        FrameCaptureListener key = e.getKey();
                        if(key != null)
                        {
                            int ret = removeFrameCaptureListener(key);
                            if(ret != 0)
                            {
                                return mEManager.report(new DecodeException("While removing listener", ret));
                            }
                        }
                    }
                }
                mFrameCaptureListeners.clear();
            }
            if(mFrameSaveListeners.size() != 0)
            {
                // Copied last, because removeFrameSaveListener mutates mFrameSaveListeners.
                Set<Map.Entry<FrameSaveListener, DecodeFrameSaveTransport>> set = new HashMap<FrameSaveListener, DecodeFrameSaveTransport>(mFrameSaveListeners).entrySet();
                if(set != null)
                {
                    for(Map.Entry<FrameSaveListener, DecodeFrameSaveTransport> e : set)
                    {
                        FrameSaveListener key = e.getKey();
                        if(key != null)
                        {
                            int ret = removeFrameSaveListener(key);
                            if(ret != 0)
                            {
                                return mEManager.report(new DecodeException("While removing listener", ret));
                            }
                        }
                    }
                }
                mFrameSaveListeners.clear();
            }
            // Returns 0 even when all maps were already empty, so release can be called more than
            // once.
            return 0;
        }
        catch(DecodeException e)
        {
            // Catches a DecodeException escaping from the removal calls and keeps its
            // error_number, adding " in release" to the message.
            return mEManager.report(new DecodeException(e.getMessage() + " in release", e.error_number));
        }
    }

    /**
	* Remove the given FrameCapture Listener.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int removeFrameCaptureListener(FrameCaptureListener listener)
    {
        if(listener == null)
        {
            return mEManager.report(new DecodeException("FrameCaptureListener argument is null in removeFrameCaptureListener", -65535));
        }
        try
        {
            // The entry is removed from the map before the service is told. An unknown listener
            // gives null, so nothing is sent and the method still returns 0.
            DecodeFrameCaptureTransport dt = mFrameCaptureListeners.remove(listener);
            if(dt != null)
            {
                // The stored transport, not the app listener, is what the service knows, so the
                // mapped object is passed here.
                int ret = mService.removeFrameCaptureActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot remove the Init Listener in removeFrameCaptureListener", ret));
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in removeFrameCaptureListener", -65533));
        }
        return 0;
    }

    /**
	* Remove the given FrameSave Listener.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int removeFrameSaveListener(FrameSaveListener listener)
    {
        if(listener == null)
        {
            return mEManager.report(new DecodeException("FrameSaveListener argument is null in removeFrameSaveListener", -65535));
        }
        try
        {
            // A frame-save transport is unregistered with removeFrameCaptureActionListener, the
            // same call used for capture transports, matching how it was added.
            DecodeFrameSaveTransport dt = mFrameSaveListeners.remove(listener);
            if(dt != null)
            {
                int ret = mService.removeFrameCaptureActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot remove the Init Listener in removeFrameSaveListener", ret));
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in removeFrameSaveListener", -65533));
        }
        return 0;
    }

    /**
     * Remove the given Read Listener.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int removeReadListener(ReadListener listener)
    {
        if(listener == null)
        {
            return mEManager.report(new DecodeException("ReadListener argument is null in removeReadListener", -65535));
        }
        try
        {
            // Like the other remove methods, this one takes no lock. Removing a listener that was
            // never added returns 0 without a remote call.
            DecodeReadTransport dt = mReadListeners.remove(listener);
            if(dt != null)
            {
                int ret = mService.removeReadActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot remove the Read Listener in removeReadListener", ret));
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in removeReadListener", -65533));
        }
        return 0;
    }

    /**
     * Remove the given Start Listener.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int removeStartListener(StartListener listener)
    {
        if(listener == null)
        {
            return mEManager.report(new DecodeException("StartListener argument is null in removeStartListener", -65535));
        }
        try
        {
            // The entry is removed before the remote call. If the service then fails, the listener
            // is already gone from mStartListeners but may still be registered with the service.
            DecodeStartTransport dt = mStartListeners.remove(listener);
            if(dt != null)
            {
                int ret = mService.removeStartActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot remove the Start Listener in removeStartListener", ret));
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException("Decoder error:" + e.getMessage() + " in removeStartListener", -65533));
        }
        return 0;
    }

    /**
     * Remove the given Stop Listener.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int removeStopListener(StopListener listener)
    {
        if(listener == null)
        {
            return mEManager.report(new DecodeException("StopListener argument is null in removeStopListener", -65535));
        }
        try
        {
            // Same remove-then-unregister order as removeStartListener.
            DecodeStopTransport dt = mStopListeners.remove(listener);
            if(dt != null)
            {
                int ret = mService.removeStopActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot remove the Stop Listener in removeStopListener", ret));
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in removeStopListener", -65533));
        }
        return 0;
    }

    /**
     * Remove the given Timeout Listener.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int removeTimeoutListener(TimeoutListener listener)
    {
        if(listener == null)
        {
            return mEManager.report(new DecodeException("TimeoutListener argument is null in removeTimeoutListener", -65535));
        }
        try
        {
            // Same remove-then-unregister order. An unknown listener returns 0.
            DecodeTimeoutTransport dt = mTimeoutListeners.remove(listener);
            if(dt != null)
            {
                int ret = mService.removeTimeoutActionListener(dt);
                if(ret != 0)
                    return mEManager.report(new DecodeException("Cannot remove the Timeout Listener in removeTimeoutListener", ret));
            }
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in removeTimeoutListener", -65533));
        }
        return 0;
    }

    /**
     * Set the defaults for all the supported symbologies.
     * 
     * @return 0 on success, otherwise an error code
     * @see Symbology
     */
    public int setDefaults()
    {
        try
        {
            // Asks the service to reset its settings. A non-zero answer is reported as a
            // DecodeException and not as a ConfigException.
            int ret = mService.setDefaults();
            if(ret != 0)
            {
                return mEManager.report(new DecodeException("The scanner rejected parameters", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in setDefaults", -65533));
        }

    }

    /**
	 * Set the properties (Int) to be used on the scanner.
     * <p>
     * See also {@link #getPropertyRanges(int[], int[][])}
     * 
     * @return 0 on success, otherwise an error code
     */
    @Override
    public int setPropertyInts(int[] properties, int[] values)
    {
        // Only nulls are rejected. Both lengths go to the service, which decides how unequal
        // arrays are handled.
        if(properties == null || values == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in setPropertyInts", ConfigException.NULL_POINTER_ERROR));
        }

        int properties_length = properties.length;
        int values_length = values.length;

        try
        {

            // One remote call for the whole batch. The service's non-zero code is passed on as the
            // ConfigException number.
            int ret = mService.setPropertyInts(properties, properties_length, values, values_length);
            if(ret != 0)
            {
                return mEManager.report(new ConfigException("While configuring in setPropertyInts", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in setParameterInts", ConfigException.REMOTE_CALL_ERROR));
        }
    }

    /**
     * Set the properties (String) to be used on the scanner.
     * <p>
     * See also {@link #getPropertyRanges(int[], int[][])}
     * 
     * @return 0 on success, otherwise an error code
     */
    @Override
    public int setPropertyStrings(int[] properties, String[] values)
    {
        // String counterpart of setPropertyInts, with the same checks and error mapping.
        if(properties == null || values == null)
        {
            return mEManager.report(new ConfigException("A buffer argument is null in setPropertyStrings", ConfigException.NULL_POINTER_ERROR));
        }

        int properties_length = properties.length;
        int values_length = values.length;

        try
        {
            int ret = mService.setPropertyStrings(properties, properties_length, values, values_length);
            if(ret != 0)
            {
                return mEManager.report(new ConfigException("While configuring in setPropertyStrings", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new ConfigException(e.getMessage() + " in setPropertyStrings", ConfigException.REMOTE_CALL_ERROR));
        }
    }

    /**
     * Start a scanning session.
     * 
     * @return 0 on success, otherwise an error code
     * @see #addTimeoutListener(TimeoutListener)
     * @see #removeTimeoutListener(TimeoutListener)
     */
    public int startDecode()
    {
        try
        {
            // Passes 0 to the service. startDecode(int) with timeout 0 makes the same call.
            int ret = mService.startDecode(0);
            if(ret != 0)
            {
                return mEManager.report(new DecodeException("Cannot start a scanning session in startDecode", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in startDecode", -65533));
        }
    }

    /**
     * Semi-auto scanning with a timeout.
     * 
     * @param timeout
     *            timout in millisecond
     * @return 0 on success, otherwise an error code
     */
    public int startDecode(int timeout)
    {
        // Negative timeouts are rejected with -65534 before any remote call. Zero and positive
        // values are passed through.
        if(timeout < 0)
        {
            // error if the given timeout is negative
            return mEManager.report(new DecodeException("Timeout argument is negative in startDecode", -65534));
        }
        try
        {
            // The timeout in milliseconds goes unchanged to the service. Whether the session later
            // ends by timeout is shown to the app through TimeoutListener.
            int ret = mService.startDecode(timeout);
            if(ret != 0)
            {
                return mEManager.report(new DecodeException("Cannot start a scanning session in startDecode", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in startDecode", -65533));
        }
    }

    /**
	* Stop a scanning session.
     * 
     * @return 0 on success, otherwise an error code
     */
    public int stopDecode()
    {
        try
        {
            // Ends the current session. A stop event, if the service sends one, reaches
            // StopListeners through DecodeStopTransport.
            int ret = mService.stopDecode();
            if(ret != 0)
            {
                return mEManager.report(new DecodeException("Cannot stop a scanning session in stopDecode", ret));
            }
            return 0;
        }
        catch(RemoteException e)
        {
            return mEManager.report(new DecodeException(e.getMessage() + " in stopDecode", -65533));
        }
    }

    /**
     * Utility class used for interprocess communication between the scanner service and the application.
     * 
     */
    public class DecodeFrameSaveTransport extends IFrameCaptureActionListener.Stub
    {
        /**
         * Final target for frame-save events. The listener is fixed at construction, and a
         * transport is only reused for the same listener.
         */
        private FrameSaveListener mListener;
        /**
         * Every transport has its own Handler, so reusing 1 as the message code in each class
         * cannot cross between them.
         */
        public static final int MSG_SCANNER_FRAMESAVE = 1;

        /**
         * Handler of incoming messages from service.
         */
        public final Handler mListenerHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Runs on the Looper of the thread that created the transport, meaning the thread
                // that called addFrameSaveListener. Any other message code is ignored.
                switch(msg.what)
                {
                    case MSG_SCANNER_FRAMESAVE:
                        if(DEBUG)
                            log("DecodeFrameSaveTransport + handleMessage");
                        // The cast matches the object posted by onFrameCapture below, which only
                        // ever sends SavedFrame under this code.
                        mListener.onFrameSave((SavedFrame)msg.obj);
                        break;
                }
            }
        };

        public DecodeFrameSaveTransport(FrameSaveListener listener)
        {
            mListener = listener;

        }

        /**
         * Runs on a binder thread. Frames with isSaved false are dropped without a report, and the
         * buffer parameters are not read at all.
         */
        public void onFrameCapture(ParcelFileDescriptor ashmemBuffer, int bufferSize, boolean isSaved, String path, long timeStamp, int height, int width, int format, int mode)
        {

            if(DEBUG)
                log("+onFrameSaveEventReceived");
            if(isSaved)
            {
                // A saved frame without a path is reported with -65534 and never reaches the
                // listener.
                if(path == null || path.isEmpty())
                {
                    if(DEBUG)
                        log("Frame not saved for a error");
                    mEManager.report(new DecodeException("Can't save the to filesystem, check if the path is writable", -65534));
                    return;
                }
                // Format and mode arrive as ints and are turned back into their enums through
                // fromOrdinal, so both sides must agree on the enum order.
                SavedFrame frame = new SavedFrame(path, timeStamp, width, height, FrameCaptureFormat.fromOrdinal(format), FrameCaptureMode.fromOrdinal(mode));
                // Send the frame back to the UI thread
                Message msg = Message.obtain();
                msg.what = MSG_SCANNER_FRAMESAVE;
                msg.obj = frame;
                // The frame is posted to the Handler instead of the listener being called
                // directly, so the listener never runs on the binder thread.
                mListenerHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Delivers raw frame bytes. Unlike DecodeFrameSaveTransport, it ignores isSaved and path and
     * handles every callback.
     */
    public class DecodeFrameCaptureTransport extends IFrameCaptureActionListener.Stub
    {
        private FrameCaptureListener mListener;
        public static final int MSG_SCANNER_FRAMECAPTURE = 1;

        /**
         * Handler of incoming messages from service.
         */
        public final Handler mListenerHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_SCANNER_FRAMECAPTURE:
                        if(DEBUG)
                            log("DecodeFrameCaptureTransport + handleMessage");
                        // Runs on the registering thread's Looper. The posted object is always a
                        // CapturedFrame built in onFrameCapture.
                        mListener.onFrameCapture((CapturedFrame)msg.obj);
                        break;
                }
            }
        };

        public DecodeFrameCaptureTransport(FrameCaptureListener listener)
        {
            mListener = listener;

        }

        /**
         * Copies the shared-memory frame into a Java array, closes the descriptor and posts a
         * CapturedFrame. bufferSize decides the array length and how many bytes are requested.
         */
        @Override
        public void onFrameCapture(ParcelFileDescriptor ashmemBuffer, int bufferSize, boolean isSaved, String path, long timeStamp, int height, int width, int format, int mode)
        {
            if(DEBUG)
                log("+onFrameCaptureEventReceived");

            // convert ashmem buffer into byte array
            byte[] byteBuffer = new byte[bufferSize];

            try
            {
                // Wraps the descriptor the service passed so its contents can be read like a file.
                FileInputStream stream = new FileInputStream(ashmemBuffer.getFileDescriptor());
                // A single read may return fewer than bufferSize bytes, and the rest of the array
                // stays zero. If opening or reading throws, no frame is delivered. bufferSize must
                // not be negative, because the array is allocated before the try.
                stream.read(byteBuffer, 0, bufferSize);
            }
            catch(Exception e)
            {
                if(DEBUG)
                    log("Can't use retrieveFromAshmem");
                // On failure the method returns, but the finally block still closes the descriptor
                // first.
                return;
            }
            finally
            {
                // The received descriptor is this side's to close; the stream only wraps it.
                try { ashmemBuffer.close(); } catch(Exception e) { }
            }
            // Create the frame
            CapturedFrame frame = new CapturedFrame(byteBuffer, timeStamp, width, height, FrameCaptureFormat.fromOrdinal(format), FrameCaptureMode.fromOrdinal(mode));
            // Send the frame back to the UI thread
            Message msg = Message.obtain();
            // Width, height, format and mode are passed through unchecked, so the frame describes
            // whatever the service reported.
            msg.what = MSG_SCANNER_FRAMECAPTURE;
            msg.obj = frame;
            mListenerHandler.sendMessage(msg);
        }

    }

    /**
     * Bridges service barcode callbacks to a ReadListener. It does not remove earlier queued
     * messages, so every decoded barcode is delivered, even in bursts.
     */
    public class DecodeReadTransport extends IReadActionListener.Stub
    {
        private ReadListener mListener;
        public static final int MSG_BARCODE_DATA = 1;

        /**
         * Handler of incoming messages from service.
         */
        public final Handler mListenerHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_BARCODE_DATA:
                        // The posted object is a Barcode, so this cast relies on Barcode being a
                        // DecodeResult.
                        DecodeResult result = (DecodeResult)msg.obj;
                        mListener.onRead(result);
                        break;
                }
            }
        };

        public DecodeReadTransport(ReadListener listener)
        {
            mListener = listener;

        }

        /**
         * Called by the service on a binder thread with the decoded text, symbology id and raw
         * bytes.
         */
        @Override
        public void onBarcodeDataReceived(String barcode, int symId, byte[] rawData)
        {
            if(DEBUG)
                log("+onBarcodeDataReceived " + barcode);
            // Packs all three values into one Barcode, so the listener gets the raw bytes even
            // when the text is lossy.
            Barcode code = new Barcode(barcode, symId, rawData);
            // Send the barcode back to the UI thread
            Message msg = Message.obtain();
            msg.what = MSG_BARCODE_DATA;
            msg.obj = code;
            mListenerHandler.sendMessage(msg);
        }

    }

    /**
     * Utility class used for interprocess communication between the scanner service and the application.
     * 
     */
    public class DecodeStartTransport extends IStartActionListener.Stub
    {
        /**
         * Bridges service start events to a StartListener on the registering thread.
         */
        private StartListener mListener;
        private final int MSG_BARCODE_START = 1;

        /**
         * Handler of incoming messages from service.
         */
        public final Handler mListenerHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_BARCODE_START:
                        // Called once for each start message that survives the removeMessages
                        // below.
                        mListener.onScanStarted();
                        break;
                }
            }
        };

        public DecodeStartTransport(StartListener listener)
        {
            mListener = listener;
        }

        @Override
        public void onStartEventReceived()
        {
            Log.i(TAG, "+onStartEventReceived");

            // Message.obtain reuses pooled messages, and sendMessage hands this one over to the
            // queue.
            Message msg = Message.obtain();
            msg.what = MSG_BARCODE_START;
            // Drops any start event still waiting in the queue before posting this one. Several
            // starts arriving faster than the Looper runs reach the listener as one callback.
            mListenerHandler.removeMessages(MSG_BARCODE_START);
            mListenerHandler.sendMessage(msg);
        }
    };

    /**
     * Utility class used for interprocess communication between the scanner service and the application.
     * 
     */
    public class DecodeStopTransport extends IStopActionListener.Stub
    {
        /**
         * Bridges service stop events to a StopListener. Its Handler is private, unlike the read
         * and start transports.
         */
        private StopListener mListener;
        private final int MSG_BARCODE_STOP = 1;

        /**
         * Handler of incoming messages from service.
         */
        private Handler mListenerHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_BARCODE_STOP:
                        // Runs on the registering thread's Looper.
                        mListener.onScanStopped();
                        break;
                }
            }
        };

        public DecodeStopTransport(StopListener listener)
        {
            mListener = listener;
        }

        @Override
        public void onStopEventReceived()
        {
            Log.i(TAG, "+onStopEventReceived");

            Message msg = Message.obtain();
            msg.what = MSG_BARCODE_STOP;
            // As with start events, a queued but undelivered stop is discarded, so a burst of
            // stops produces one onScanStopped.
            mListenerHandler.removeMessages(MSG_BARCODE_STOP);
            mListenerHandler.sendMessage(msg);
        }
    };

    /**
     * Utility class used for interprocess communication between the scanner service and the application.
     * 
     */
    public class DecodeTimeoutTransport extends ITimeoutActionListener.Stub
    {
        /**
         * Bridges service timeout events to a TimeoutListener on the registering thread.
         */
        private TimeoutListener mListener;
        private final int MSG_BARCODE_TIMEOUT = 1;

        /**
         * Handler of incoming messages from service.
         */
        private Handler mListenerHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_BARCODE_TIMEOUT:
                        // Runs on the registering thread's Looper after the service reports a
                        // session timeout.
                        mListener.onScanTimeout();
                        break;
                }
            }
        };

        public DecodeTimeoutTransport(TimeoutListener listener)
        {

            mListener = listener;

        }

        @Override
        public void onTimeoutEventReceived()
        {
            Log.i(TAG, "+onTimeoutEventReceived");
            Message msg = Message.obtain();
            msg.what = MSG_BARCODE_TIMEOUT;
            // Pending timeout messages are cleared first, so repeated timeouts queued together
            // give one onScanTimeout.
            mListenerHandler.removeMessages(MSG_BARCODE_TIMEOUT);
            mListenerHandler.sendMessage(msg);
        }
    }

    /**
     * Callers also check DEBUG before calling, so the check here matters only for a caller that
     * skips it.
     */
    private static void log(String info)
    {
        if(DEBUG)
            Log.d(TAG, info);
    }

}
