package cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextProvider;

/**
 * Keeps server answers as text in the app's SharedPreferences, one entry per type and key.
 */
public class CacheUtils {

    private static SharedPreferences prefs() {
        return AppContextProvider.appContext.getSharedPreferences("weather_cache", Context.MODE_PRIVATE);
    }

    public static String get(String type, String key) {
        return prefs().getString(type + ":" + key, null);
    }

    public static void put(String type, String key, String value) {
        prefs().edit().putString(type + ":" + key, value).apply();
    }
}
