/*
 * Static text cache: put stores the value with its write time, and get returns it only while that
 * time is within LIFETIME_MS.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextProvider;

/**
 * Keeps server answers as text in the app's SharedPreferences, one entry per type and key, for
 * five minutes: the home page's refresh interval.
 */
public class CacheUtils {
    public static final long LIFETIME_MS = 5 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return AppContextProvider.appContext.getSharedPreferences("weather_cache", Context.MODE_PRIVATE);
    }

    public static String get(String type, String key) {
        // A missing time reads as 0, so an entry that was never put is always expired.
        long saved = prefs().getLong(type + ":" + key + ":time", 0L);
        // Example: saved at 10:00:00 and read at 10:05:01 gives 301000 > 300000, so null; exactly
        // 300000 still counts as fresh.
        if (System.currentTimeMillis() - saved > LIFETIME_MS) {
            return null;
        }
        return prefs().getString(type + ":" + key, null);
    }

    public static void put(String type, String key, String value) {
        // Value and time go in one edit, so they are applied together.
        prefs().edit().putString(type + ":" + key, value).putLong(type + ":" + key + ":time", System.currentTimeMillis()).apply();
    }
}
