package com.lorradex.logging;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
