/*
 * Exercises WeatherApp's application-level behavior under Robolectric. Startup fills the shared
 * context holder and stores a channel preference. Returning after more than thirty seconds in the
 * background relaunches the splash screen. The weather reminder notification reports today or
 * tomorrow depending on the hour and the request map. The reminder test seeds WeatherCache with a
 * three-day forecast, then reads the notification posted under id 1 through the shadow
 * NotificationManager.
 */
package cc.wolf.weather;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.AppContextProvider;
import app.util.GsonUtil;
import cache.WeatherCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {

    @Test
    public void startSetsContextHolderAndChannel() {
        // Robolectric creates the manifest's application before each test, so WeatherApp's startup
        // code has already run here.
        WeatherApp app = (WeatherApp) RuntimeEnvironment.getApplication();
        assertSame(app, AppContextProvider.appContext);
        // Using null as the default makes a missing "channel" key fail the assertion instead of
        // matching by accident.
        assertEquals("official", app.getSharedPreferences("weather_settings", Context.MODE_PRIVATE).getString("channel", null));
    }

    @Test
    public void splashShowsAgainAfterThirtySecondsInBackground() {
        WeatherApp app = (WeatherApp) RuntimeEnvironment.getApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause();
        // Robolectric's main looper is paused, so idleFor advances its clock. 29 seconds is under
        // the threshold, so resuming starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        controller.resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause();
        // 31 seconds in the background crosses the threshold, so the next resume starts
        // SplashActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        controller.resume();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Formats the date offset days from now as yyyy-MM-dd, the same form the forecast's
     * predictDate uses.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Caches yesterday, today and tomorrow. Only today's and tomorrow's condition and night
     * temperature vary; today uses conditionIdDay 7 and tomorrow uses 0. The other two arguments
     * of update are passed null.
     */
    private static void cacheForecast(String todayCondition, String todayNight, String tomorrowCondition, String tomorrowNight) {
        String json = "{\"data\":{\"forecast\":["
                + "{\"predictDate\":\"" + day(-1) + "\",\"conditionDay\":\"晴\",\"conditionIdDay\":\"0\",\"tempDay\":\"20\",\"tempNight\":\"10\"},"
                + "{\"predictDate\":\"" + day(0) + "\",\"conditionDay\":\"" + todayCondition + "\",\"conditionIdDay\":\"7\",\"tempDay\":\"20\",\"tempNight\":\"" + todayNight + "\"},"
                + "{\"predictDate\":\"" + day(1) + "\",\"conditionDay\":\"" + tomorrowCondition + "\",\"conditionIdDay\":\"0\",\"tempDay\":\"20\",\"tempNight\":\"" + tomorrowNight + "\"}]}}";
        WeatherCache.getInstance().update(null, GsonUtil.fromJson(json, Forecast15daysBean.class), null);
    }

    private static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notification posted under id 1, or null when none was posted.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void reminderReportsTodayBeforeEightAndTomorrowAfter() {
        WeatherApp app = (WeatherApp) RuntimeEnvironment.getApplication();
        cacheForecast("小雨", "-3", "多云", "5");
        // A map with "abnormal_weather" set to "1" requests the abnormal-weather reminder.
        app.sendWeatherNotification(app, Collections.singletonMap("abnormal_weather", "1"));
        // Hours 0 to 7 count as morning, so before 8:00 the reminder is about today.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 7;
        // today: night below zero wins over rain; tomorrow: nothing abnormal, so nothing shown
        if (morning) {
            assertEquals("今天可能低温，注意防寒保暖！", shadowOf(shown()).getContentText().toString());
        } else {
            assertNull(shown());
        }
        // An empty map requests the ordinary reminder, which reports the day's condition text and
        // replaces the notification under id 1.
        app.sendWeatherNotification(app, Collections.emptyMap());
        assertEquals(morning ? "今天可能小雨" : "明日可能多云", shadowOf(shown()).getContentText().toString());
        // The title is always the app name, whichever day is reported.
        assertEquals(app.getString(R.string.app_name), shadowOf(shown()).getContentTitle().toString());
    }
}
