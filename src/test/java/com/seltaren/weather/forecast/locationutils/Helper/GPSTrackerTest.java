/*
 * Checks that GPSTracker reads the last network fix once location permission is granted and the
 * network provider is enabled. It also checks that the tracker follows later fixes delivered on
 * the main looper. Finally, the positive button of its settings dialog must open the system
 * location-settings screen.
 */
package com.seltaren.weather.forecast.locationutils.Helper;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

    @Test
    public void readsTheFixAndOpensLocationSettings() {
        // Permission, provider and first fix are all set up before the tracker is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix becomes the network provider's last-known location.
        shadowOf(manager).simulateLocation(fix);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GPSTracker tracker = new GPSTracker(activity);
        assertTrue(tracker.canGetLocation());
        // A tolerance of 1e-9 allows only floating-point noise.
        assertEquals(22.54, tracker.getLatitude(), 1e-9);
        assertEquals(114.06, tracker.getLongitude(), 1e-9);
        // A fresh fix from the requested updates replaces the last-known one.
        fix.setLatitude(30.66);
        // The same Location object is sent again with the new latitude. Updates reach the
        // tracker's listener through the main looper, which is idled next.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.66, tracker.getLatitude(), 1e-9);

        tracker.showGpsSettingsDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the location-source settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
