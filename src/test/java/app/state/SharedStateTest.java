/*
 * Checks four pieces of shared app state: CacheUtils keyed by type and key, AppEventBus filtering
 * by event class, SettingsStore writing to shared preferences, and WallpaperManager switching the
 * wallpaper by a time window and posting BackgroundChangedEvent.
 */
package app.state;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.AppEventBus;
import cache.CacheUtils;
import cc.wolf.weather.R;
import event.BackgroundChangedEvent;
import event.CityListChangedEvent;
import event.TabsRefreshEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {

    @Test
    public void cacheIsKeptPerTypeAndKey() {
        CacheUtils.put("condition", "loc_30.25_120.15", "{\"a\":1}");
        assertEquals("{\"a\":1}", CacheUtils.get("condition", "loc_30.25_120.15"));
        // A hit needs both parts: the same key under another type, or the same type under another
        // key, returns null.
        assertNull(CacheUtils.get("forecast15days", "loc_30.25_120.15"));
        assertNull(CacheUtils.get("condition", "city_101010100"));
    }

    @Test
    public void busDeliversByTypeIncludingSubtypes() {
        List<Object> got = new ArrayList<>();
        AppEventBus.getInstance().toObservable(TabsRefreshEvent.class).subscribe(got::add);
        // The String is not a TabsRefreshEvent and is not delivered. The CityListChangedEvent is,
        // and the count of 1 needs it to be a TabsRefreshEvent subtype.
        AppEventBus.getInstance().post("tip");
        AppEventBus.getInstance().post(new CityListChangedEvent());
        assertEquals(1, got.size());
    }

    @Test
    public void settingsArePersisted() {
        SettingsStore.getInstance().setLocation("30.25", "120.15");
        SettingsStore.getInstance().setLocationCity("杭州市", "西湖区");
        // Read straight from the platform's preferences rather than through SettingsStore, so the
        // stored form is what gets checked.
        assertEquals("30.25", RuntimeEnvironment.getApplication().getSharedPreferences("weather_settings", Context.MODE_PRIVATE).getString("latitude", null));
        assertEquals("西湖区", SettingsStore.getInstance().getSubLocationCity());
    }

    @Test
    public void wallpaperTurnsToNightOutsideDaylightAndSaysSo() {
        List<BackgroundChangedEvent> changes = new ArrayList<>();
        AppEventBus.getInstance().toObservable(BackgroundChangedEvent.class).subscribe(changes::add);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        // Both times lie ahead, by one and two hours, so now falls before the window and the
        // wallpaper turns to night.
        WallpaperManager.getInstance().updateDarkModeByTime(format.format(new Date(now + 3_600_000)), format.format(new Date(now + 7_200_000)));
        assertEquals(R.drawable.bg_wallpaper_night, WallpaperManager.getInstance().getWallpaperResId());
        // One hour back to one hour ahead puts now inside the window, which gives the day
        // wallpaper.
        WallpaperManager.getInstance().updateDarkModeByTime(format.format(new Date(now - 3_600_000)), format.format(new Date(now + 3_600_000)));
        assertEquals(R.drawable.bg_wallpaper_day, WallpaperManager.getInstance().getWallpaperResId());
        // The test expects one event per call, as each call here changes the wallpaper.
        assertEquals(2, changes.size());
    }
}
