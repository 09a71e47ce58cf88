/*
 * Static wrappers over android.util.Log; the gate is read on each call, so turning logging on
 * takes effect at once.
 */
package com.alibaba.sdk.android.feedback;

import android.util.Log;

/**
 * Log helper of the feedback SDK. Debug and info lines are written only while
 * GlobalConfig.isLoggingEnabled(); warnings and errors always are.
 */
public abstract class FeedbackLogger {

    public static void debug(String tag, String msg) {
        if (GlobalConfig.isLoggingEnabled()) {
            // String.valueOf turns a null message into "null", so Log never gets null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (GlobalConfig.isLoggingEnabled()) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void info(String tag, String msg) {
        if (GlobalConfig.isLoggingEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        // Same as error.
        error(tag, msg);
    }
}
