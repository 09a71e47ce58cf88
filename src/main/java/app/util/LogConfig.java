/*
 * Wraps android.util.Log at five levels under one shared tag. DEBUG is a compile-time constant set
 * to false, so every call does nothing and the compiler can drop the guarded Log calls.
 */
package app.util;

import android.util.Log;

public class LogConfig {
    public  static  final String TAG = "weather";
    public static final boolean DEBUG = false;

    public static void logVerbose(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void logWarning(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void logError(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

}
