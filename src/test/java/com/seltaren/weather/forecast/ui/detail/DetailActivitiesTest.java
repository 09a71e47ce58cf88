/*
 * Exercises the weather and air-quality detail screens the way the app opens them. A plain host
 * activity calls each screen's static start helper, and open() builds the target screen from the
 * intent the host recorded. Values checked right after setup come from the passed arguments or
 * from the cache. Values that arrive from the test server on another thread are polled with await.
 * The ad tests switch ads on through AppState, and AqiDayView is also checked on its own.
 */
package com.seltaren.weather.forecast.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.state.AppState;
import cc.wolf.weather.R;
import testutil.TestServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivitiesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** Runs the main looper until the condition holds, as answers come from the server thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 200 rounds of 25 ms, about five seconds. Each round idles the main
        // looper so callbacks posted from the server thread get to run. The final assert turns a
        // timeout into a failure instead of letting the test continue on stale views.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen that opens a detail page, as the home card does. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Pops the intent that the last start helper recorded on the host, so each call must follow
     * exactly one start call. Building with that intent hands the screen the extras the helper put
     * in.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void weatherDetailShowsConditionAndIndexTips() throws Exception {
        ConditionsBean.DataBean.ConditionBean condition = new Gson().fromJson(
                "{\"conditionId\":\"1\",\"temp\":\"21\",\"realFeel\":\"19\",\"condition\":\"多云\",\"humidity\":\"60\",\"pressure\":\"101325\"}",
                ConditionsBean.DataBean.ConditionBean.class);
        WeatherDetailActivity.start(host, condition, null, null, 3, "北京市", 1001, "");
        WeatherDetailActivity activity = open(WeatherDetailActivity.class);
        assertEquals("北京市", text(activity, R.id.tv_title));
        assertEquals("多云", text(activity, R.id.tv_condition));
        assertEquals("体感 19°", text(activity, R.id.tv_tigan));
        assertEquals("60%", text(activity, R.id.tv_humidity));
        // The pressure arrives as 101325 Pa, which is 101.325 kPa and is shown with one decimal.
        // The humidity value 60 gains a percent sign.
        assertEquals("101.3 kPa", text(activity, R.id.tv_pressure));
        assertEquals("19°", text(activity, R.id.tv_realfeel));
        // The index row gets its click listener only once the server answer is handled, so the
        // test waits for the listener before clicking. The toast must repeat the tip stored in the
        // row's tag.
        await(() -> activity.findViewById(R.id.ll_hz).hasOnClickListeners());
        activity.findViewById(R.id.ll_hz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.findViewById(R.id.ll_hz).getTag(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailAdIsShownClosedAndDisliked() throws Exception {
        // Ads are switched on before the screen is built, so the ad request runs during setup.
        AppState.getInstance().setEnabled(true);
        WeatherDetailActivity.start(host, null, "39.9", "116.4", 1, "北京市", 0, null);
        WeatherDetailActivity activity = open(WeatherDetailActivity.class);
        ViewGroup ads = activity.findViewById(R.id.ads_view);
        // One child in ads_view means the ad view has been added.
        await(() -> ads.getChildCount() == 1);
        activity.findViewById(R.id.iv_ad_close).performClick();
        // Closing the row hides rl_ad but leaves the ad view inside ads_view; the dislike below
        // then removes it.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad).getVisibility());
        // The ad's own close mark is the dislike.
        ViewGroup adView = (ViewGroup) ads.getChildAt(0);
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void aqiDetailShowsFiveDaysAndCurrentAqiFromServer() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        List<Aqiforecast5daysBean.DataBean.AqiForecastBean> days = new ArrayList<>();
        // There is one entry per day starting today, so the first card can be labelled as today.
        // The five values 30 to 200 step through the five levels that the bottom row must show in
        // order.
        for (int value : new int[]{30, 60, 100, 140, 200}) {
            days.add(new Gson().fromJson("{\"date\":\"" + day.format(calendar.getTime()) + "\",\"value\":" + value + "}",
                    Aqiforecast5daysBean.DataBean.AqiForecastBean.class));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AqiDetailActivity.start(host, days, null, null, 3, "上海市", 1002);
        AqiDetailActivity activity = open(AqiDetailActivity.class);
        ViewGroup top = activity.findViewById(R.id.aqi_day_top_container);
        ViewGroup bottom = activity.findViewById(R.id.aqi_day_bottom_container);
        assertEquals(5, top.getChildCount());
        assertEquals("今天", ((TextView) top.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        List<String> levels = new ArrayList<>();
        for (int i = 0; i < bottom.getChildCount(); i++) {
            levels.add(((TextView) bottom.getChildAt(i).findViewById(R.id.tv_level)).getText().toString());
        }
        assertEquals(Arrays.asList("优", "良", "轻", "中", "重"), levels);
        // CO comes with a decimal; the rows fill without failing.
        await(() -> text(activity, R.id.tv_rank).length() > 0);
        assertFalse(text(activity, R.id.tv_aqi_level).isEmpty());
        assertTrue(((TextView) activity.findViewById(R.id.co).findViewById(R.id.tv_value)).getText().toString().contains("."));
    }

    @Test
    public void aqiDetailAdIsDestroyedWithTheScreen() throws Exception {
        AppState.getInstance().setEnabled(true);
        AqiDetailActivity.start(host, null, null, null, 0, "北京市", 0);
        // The controller is kept, unlike in open(), so the test can step the screen through pause,
        // stop and destroy.
        ActivityController<AqiDetailActivity> screen = Robolectric.buildActivity(AqiDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ViewGroup ads = screen.get().findViewById(R.id.ads_view);
        await(() -> ads.getChildCount() == 1);
        screen.pause().stop().destroy();
        // Destroying the screen must leave ads_view empty.
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void aqiDetailReadsCachedAqiWithoutServer() {
        // The cache key joins the coordinates passed to start below. With that entry in place the
        // values are on screen right after setup, with no await.
        cache.CacheUtils.put("aqi", "loc_31.2_121.5",
                "{\"data\":{\"aqi\":{\"value\":\"80\",\"rank\":\"12\",\"pm25\":\"56\",\"co\":\"0.6\"}}}");
        AqiDetailActivity.start(host, null, "31.2", "121.5", 2, "上海市", 0);
        AqiDetailActivity activity = open(AqiDetailActivity.class);
        assertEquals("12", text(activity, R.id.tv_rank));
        // A cached AQI of 80 is shown with the same level that 100 gets in the five-day test.
        assertEquals("轻", text(activity, R.id.tv_aqi_level));
        assertEquals("56", ((TextView) activity.findViewById(R.id.pm).findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void aqiDayViewShowsOneDay() {
        // The view is built directly on the host, without a screen around it, and its text views
        // are read through its fields.
        AqiDayView view = new AqiDayView(host);
        view.setData(new Gson().fromJson("{\"date\":\"2024-03-04\",\"value\":120}",
                Aqiforecast5daysBean.DataBean.AqiForecastBean.class));
        assertEquals("03-04", view.dateView.getText().toString());
        assertEquals("周一", view.weekView.getText().toString());
        // The value gets an "AQI:" prefix, and 120 falls in the 中 level. The date shows month and
        // day with its weekday.
        assertEquals("AQI:120", view.aqiView.getText().toString());
        assertEquals("中", view.levelView.getText().toString());
    }
}
