package com.seltaren.weather.forecast.locationutils.Helper;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

/**
 * Location helper that is built directly around an activity, not started by the system. It asks
 * the network provider first and uses GPS only as a fallback.
 */
public class GPSTracker extends Service implements LocationListener {

    public final Context context;
    public final AppCompatActivity activity;

    // Flag for GPS status
    public boolean gpsEnabled = false;

    // Flag for network status
    public boolean networkEnabled = false;

    // Flag for location availability
    public boolean locationAvailable = false;

    /**
     * Stays null until a provider returns a fix, so every reader must allow for null.
     */
    public Location location;
    public double latitude;
    public double longitude;

    // The minimum distance to change updates in meters
    public static final long MIN_DISTANCE_METERS = 10; // 10 meters

    // The minimum time between updates in milliseconds
    public static final long MIN_TIME_MILLIS = 1000 * 60 * 1; // 1 minute

    // Declaring a Location Manager
    public LocationManager locationManager;

    // Private constructor to prevent default instantiation
    private GPSTracker() {
        this.context = null;
        this.activity = null;
    }

    /**
     * Constructor to initialize GPSTracker with the given activity, which also serves as its context.
     *
     * @param activity instance of AppCompatActivity used as context and for showing dialogs.
     */
    public GPSTracker(AppCompatActivity activity) {
        this.context = activity;
        this.activity = activity;
        // Lookup begins as soon as the tracker is built, so the activity must already be usable as
        // a Context at this point.
        getLocation();
    }

    /**
     * Returns the context of the given tracker.
     */
    public static Context getContext(GPSTracker tracker) {
        return tracker.context;
    }

    /**
     * Checks if the location can be retrieved.
     *
     * @return True if location is available, false otherwise.
     */
    public boolean canGetLocation() {
        return locationAvailable;
    }

    /**
     * Gets the accuracy of the current location.
     *
     * @return The accuracy of the location in meters.
     */
    public float getLocationAccuracy() {
        // Precondition: a fix must exist. canGetLocation() only reports that a provider is
        // enabled, not that location is non-null.
        return location.getAccuracy();
    }

    /**
     * Gets the latitude of the current location.
     *
     * @return The latitude of the location.
     */
    public double getLatitude() {
        // Refreshes the cached value when a fix exists; otherwise it returns the last cached
        // value, which is 0.0 if no fix was ever read.
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    /**
     * Gets the longitude of the current location.
     *
     * @return The longitude of the location.
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /**
     * Called when the location has changed.
     * Keeps the new fix and stops further location updates.
     *
     * @param location The new location as a Location object.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location.getAccuracy() != 0) {
            float accuracy = location.getAccuracy();
            int accuracyLevel;
            if (accuracy < -1) {
                accuracyLevel = -1;
            } else if (accuracy == -1) {
                accuracyLevel = 0;
            } else {
                accuracyLevel = 1;
            }
        }
        this.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Removing the listener after the first callback makes updates one-shot; another fix needs
        // another getLocation() call.
        locationManager.removeUpdates(this);
        float accuracy = location.getAccuracy();
    }

    /**
     * Called when the provider status changes.
     *
     * @param provider The name of the location provider.
     * @param status   The new status of the provider.
     * @param extras   Additional extras for the status change.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Not used in this implementation
    }

    /**
     * Called when a provider is enabled.
     *
     * @param provider The name of the location provider that has been enabled.
     */
    @Override
    public void onProviderEnabled(String provider) {
        // Not used in this implementation
    }

    /**
     * Called when a provider is disabled.
     *
     * @param provider The name of the location provider that has been disabled.
     */
    @Override
    public void onProviderDisabled(String provider) {
        // Not used in this implementation
    }


    /**
     * Used to handle binding to the service. In this implementation,
     * binding is not supported, so the method returns null.
     *
     * @param intent The intent that was used to start the service.
     * @return Returns null since binding to this service is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Retrieves the current location using Network and GPS providers.
     * The Network provider is tried first; GPS is used only when no location was found yet.
     * It uses the LocationManager to request location updates and
     * saves the location in the location field.
     *
     * @return A Location object that contains the device's current location.
     */
    public Location getLocation() {
        try {
            // Each call re-reads both provider states, so enabling GPS later is picked up by
            // calling this again.
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            // Getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) { // No network provider is enabled
            } else {
                // Set whenever either provider is enabled, even if permission is missing or no fix
                // is found, and never set back to false here.
                locationAvailable = true;
                // First get location from Network Provider
                if (networkEnabled) {
                    // Network updates are requested only when fine or coarse permission is
                    // granted; the last-known read below runs either way.
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Updates are limited to one per 60,000 ms (1000 * 60 * 1) and 10 m of
                        // movement.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_MILLIS,
                                MIN_DISTANCE_METERS, this);
                    }
                    if (locationManager != null) {

                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // If GPS is enabled, get latitude/longitude using GPS Services
                if (gpsEnabled) {
                    // GPS is consulted only when the network provider gave no last-known location.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_MILLIS,
                                MIN_DISTANCE_METERS, this);
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, including a provider call refused for lack of permission, is
            // printed and swallowed; the method then returns whatever location holds, possibly
            // null.
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Stops the location updates.
     */
    public void stopLocationUpdates() {
        // Does nothing before getLocation() has obtained the manager.
        if (locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /**
     * Shows a dialog to prompt the user to enable GPS settings.
     */
    public void showGpsSettingsDialog() {
        // The Settings button starts the settings screen through the tracker's activity context.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("GPS is settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getContext(GPSTracker.this).startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        // With the dialog not cancelable, Back does nothing by default; the key listener below is
        // what lets Back close it.
        dialog.setCancelable(false);

        // Showing a dialog on a finishing activity fails, so the dialog is shown only while the
        // activity is alive.
        if (activity != null && !activity.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        // The listener can be attached after show() because it is consulted only when a key event
        // arrives.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        // Returning true consumes Back so it does not also reach the activity.
                        return true;

                    default:
                        break;
                }
                return false;
            }
        });
    }
}
