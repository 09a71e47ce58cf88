/*
 * Tests the splash screen's startup paths. When consent is given it opens home once, and when
 * consent is refused it asks a second time and then stays put. With consent and permission already
 * in place it loads stored cities and a location fix. When the server lists the app's version and
 * channel it switches ads and the game off. Each test sets ads enabled and available first, then
 * polls with Ui.waitUntil for dialogs, started activities or store changes, since these come from
 * timers and server answers.
 */
package com.seltaren.weather.forecast.ui.splash;

import android.app.Application;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.seltaren.weather.forecast.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.state.AppState;
import app.state.MarkCityStore;
import app.state.SettingsStore;
import testutil.TestServer;
import testutil.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The Robolectric application, used for preferences, permissions, package info and its queue
     * of started activities.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.getInstance().setEnabled(true);
        AppState.getInstance().setAvailable(true);
    }

    private static AlertDialog dialog() {
        // The newest dialog Robolectric has recorded, or null before any is shown, which is why
        // callers check for null first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent waitForStart() {
        // A one-slot array is used because the lambda cannot assign a local.
        // getNextStartedActivity pops the intent, so it must be kept on the poll that finds it.
        Intent[] started = new Intent[1];
        Ui.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void agreeingStoresConsentAndOpensHomeOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Ui.waitUntil(() -> dialog() != null && dialog().isShowing());
        // Consent is not yet stored while the dialog is up.
        assertFalse(SettingsStore.getInstance().isAgreementAccepted());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsStore.getInstance().isAgreementAccepted());
        // Accepting also stores the app's version name.
        assertEquals("1.0.0", SettingsStore.getInstance().getVersionName());
        // ads on: the splash ad shows and closes, then home opens
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Thirteen more seconds of looper time must start nothing further, so home is opened
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withLocationGrantedTheSplashLoadsTheCitiesAndLocates() {
        // Written with commit() before the splash runs, so the mark city store can read one city
        // from preferences during startup.
        app.getSharedPreferences("city_store", Context.MODE_PRIVATE).edit()
                .putString("mark_cities", "[{\"lat\":\"30.25\",\"lng\":\"120.16\",\"location\":\"杭州市\",\"sub_location\":\"西湖区\"}]").commit();
        // Fine location is granted and a GPS fix simulated before building, so the splash can
        // locate at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        // Consent is already stored, so no dialog interrupts startup.
        SettingsStore.getInstance().setAgreementAccepted(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Ui.waitUntil(() -> MarkCityStore.getInstance().getMarkCities().size() == 1);
        Ui.waitUntil(() -> "39.9".equals(SettingsStore.getInstance().getLatitude()));
        assertEquals("116.4", SettingsStore.getInstance().getLongitude());
        // the stored fix posts LocationStopEvent, a BusEvent, which releases the presenter
        Ui.waitUntil(() -> shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void disagreeingAsksAgainAndStaysWithoutConsent() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Ui.waitUntil(() -> dialog() != null && dialog().isShowing());
        AlertDialog privacy = dialog();
        privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing shows a second, different dialog rather than leaving.
        Ui.waitUntil(() -> dialog() != privacy && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsStore.getInstance().isAgreementAccepted());
        // After the second refusal nothing has been started and consent is still not stored.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void listedVersionAndChannelTurnAdsAndGameOff() throws Exception {
        // the stand-in server lists version 0.0.0 on channel "none" in its close lists
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The channel is put into the package's application metadata, and the version code and
        // name into SettingsStore, all before the splash starts.
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "none");
        SettingsStore.getInstance().setVersionCode(1);
        SettingsStore.getInstance().setVersionName("0.0.0");
        SettingsStore.getInstance().setAgreementAccepted(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        // Ads are already off by the time home opens, while the availability flag turns off later
        // and is polled for.
        assertFalse(AppState.getInstance().isEnabled());
        Ui.waitUntil(() -> !AppState.getInstance().isAvailable());
    }
}
