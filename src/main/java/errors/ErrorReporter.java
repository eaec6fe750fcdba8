/*
 * One shared instance logs an error's message under a single tag and returns its code, so a caller
 * can log and answer with that code in one statement. A ConfigException gives errorCode and a
 * DecodeException gives error_number; nothing is thrown again.
 */
package errors;

import android.util.Log;

import com.android.decode.DecodeException;

import property.config.ConfigException;

/**
 * Logs the errors of the decoder library and gives back their codes, which the callers return.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public int report(ConfigException exception) {
        Log.e(TAG, exception.getMessage());
        return exception.errorCode;
    }

    public int report(DecodeException exception) {
        Log.e(TAG, exception.getMessage());
        return exception.error_number;
    }
}
