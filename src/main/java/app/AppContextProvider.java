/*
 * Static slot the stores read to reach SharedPreferences and assets; it is null until assigned.
 */
package app;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand; set by WeatherApp.onCreate.
 */
public class AppContextProvider {
    public static Context appContext;
}
