/*
 * Singleton holding one day/night flag: updateDarkModeByTime recomputes it from sunrise and
 * sunset, getWallpaperResId maps it to a drawable, and only a real change is posted on
 * AppEventBus.
 */
package app.state;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.AppEventBus;
import cc.wolf.weather.R;
import event.BackgroundChangedEvent;

/**
 * Picks the wallpaper: the night one between sunset and sunrise, else the day one. A change is
 * posted as a BackgroundChangedEvent.
 */
public class WallpaperManager {
    private static final WallpaperManager INSTANCE = new WallpaperManager();
    /**
     * Starts false, so the day wallpaper shows until the first successful update.
     */
    private volatile boolean darkMode;

    public static WallpaperManager getInstance() {
        return INSTANCE;
    }

    public int getWallpaperResId() {
        return darkMode ? R.drawable.bg_wallpaper_night : R.drawable.bg_wallpaper_day;
    }

    /**
     * Times are "yyyy-MM-dd HH:mm:ss"; unreadable times leave the mode as it is.
     */
    public void updateDarkModeByTime(String sunRise, String sunSet) {
        // A new format per call because SimpleDateFormat is not thread-safe; times parse in the
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            long now = System.currentTimeMillis();
            // Dark before sunrise or from sunset on. Example: with rise 06:00 and set 18:30 that
            // day, a now of 20:00 gives now >= set, so dark.
            boolean dark = now < format.parse(sunRise).getTime() || now >= format.parse(sunSet).getTime();
            if (dark != darkMode) {
                darkMode = dark;
                // Posted only on a flip, so repeated calls with the same result stay quiet.
                AppEventBus.getInstance().post(new BackgroundChangedEvent());
            }
        } catch (ParseException | NullPointerException e) {
            // keep the current wallpaper
        }
    }
}
