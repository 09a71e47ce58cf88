/*
 * Tests the settings screen, reached the same way the app reaches it. open() marks the agreement
 * accepted, builds the home screen, taps its settings button and builds SettingActivity from the
 * intent that tap started. Each row is then tapped, and the intent it starts is popped with next()
 * and checked. Results that need the test server, the update dialog and the game row, are polled
 * with Ui.waitUntil. TestServer.start() also supplies the base address that the expected URLs
 * begin with.
 */
package com.seltaren.weather.forecast.ui.setting;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.ui.about.AboutActivity;
import com.seltaren.weather.forecast.ui.main.MainActivity;
import com.seltaren.weather.forecast.ui.web.WebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.state.AppInitializer;
import app.state.AppState;
import app.state.SettingsStore;
import app.util.GsonUtil;
import cache.WeatherCache;
import cc.wolf.weather.R;
import testutil.TestServer;
import testutil.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The Robolectric application, whose queue of started activities next() reads.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with ads enabled before the home screen in open() is built.
        AppState.getInstance().setEnabled(true);
    }

    private SettingActivity open() {
        SettingsStore.getInstance().setAgreementAccepted(true);
        // Going through the home screen's button means the intent carries whatever the home screen
        // puts in it.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.iv_setting).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private Intent next() {
        // Pops the oldest started intent, so each call consumes one start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationSwitchIsStored() {
        SettingActivity activity = open();
        SwitchCompat toggle = activity.findViewById(R.id.switch_button);
        // The switch starts on, and each tap writes its new state to SettingsStore at once.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(SettingsStore.getInstance().isSettingNotif());
        toggle.performClick();
        assertTrue(SettingsStore.getInstance().isSettingNotif());
    }

    @Test
    public void shareTextComesFromTheCachedWeather() {
        // The cache is filled before open(), so the share text is built from this city, condition
        // and tips plus the air quality from the one-day forecast.
        WeatherCache.getInstance().update(
                GsonUtil.fromJson("{\"data\":{\"city\":{\"name\":\"杭州市\"},\"condition\":{\"condition\":\"晴\",\"temp\":\"21\",\"tips\":\"天气不错\"}}}", ConditionsBean.class),
                null, GsonUtil.fromJson("{\"data\":{\"aqiForecast\":[{\"date\":\"2026-12-16\",\"value\":40}]}}", Aqiforecast5daysBean.class));
        open().findViewById(R.id.rl_share).performClick();
        Intent chooser = next();
        // Sharing wraps the send intent in a chooser, so the text is read from the wrapped intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("天气预报大师提醒您：今日杭州市天气：晴 21°C，空气质量："));
        // The part after the air-quality label is not checked; the text must end with the cached
        // tips.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("，天气不错"));
    }

    @Test
    public void rateOpensTheMarket() {
        open().findViewById(R.id.rl_pl).performClick();
        // The rate row starts a view intent for the market page of the app's own package.
        assertEquals("market://details?id=cc.wolf.weather", next().getDataString());
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_update).performClick();
        // The version check is answered by the server off the main thread, so the test polls for
        // the dialog.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本可更新, 点击确定跳转浏览器下载", dialog.getContentView().getText().toString());
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Confirming opens a URL under the test server's base address.
        assertTrue(next().getDataString().startsWith(TestServer.start()));

        // With the stored version code set to 1, the same check ends in the latest-version toast
        // instead of a dialog.
        SettingsStore.getInstance().setVersionCode(1);
        activity.findViewById(R.id.rl_update).performClick();
        Ui.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreementPrivacyAndAboutRowsOpenTheirPages() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_agreement).performClick();
        Intent agreement = next();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement and privacy pages open in WebActivity, with the URL and the title passed
        // as extras.
        assertEquals(TestServer.start() + "weather/useragreement.html", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        activity.findViewById(R.id.rl_privacy).performClick();
        assertEquals(TestServer.start() + "weather/privacy.html", next().getStringExtra("url"));
        activity.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        // The back arrow finishes the settings screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackRowOpensTheFeedbackScreen() {
        // App initialization runs first. The row is then expected to start the feedback library's
        // hybrid activity.
        AppInitializer.getInstance().init();
        open().findViewById(R.id.rl_fk).performClick();
        assertEquals("com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity", next().getComponent().getClassName());
    }

    @Test
    public void gameRowShowsTheServerTitleAndATapOpensTheGame() {
        SettingActivity activity = open();
        View row = activity.findViewById(R.id.rl_game);
        // The row stays hidden until the server's game entry arrives with its title.
        Ui.waitUntil(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("小游戏", ((TextView) activity.findViewById(R.id.tv_game)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_game_red_point).getVisibility());
        row.performClick();
        // A tap opens the game page, records the game as seen and hides the red point right away.
        assertEquals(TestServer.start() + "weather/game.html", next().getDataString());
        assertTrue(SettingsStore.getInstance().isGameRedPointSeen());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_game_red_point).getVisibility());
    }
}
