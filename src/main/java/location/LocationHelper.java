/*
 * Fixes arrive on the main looper, and each one starts a worker thread for the blocking Geocoder
 * call. The result is posted back through mainHandler before any storing or server request. Every
 * path after a fix ends in store, even when no name is found, and running keeps a second start
 * from registering twice.
 */
package location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

import com.seltaren.weather.forecast.bean.ConditionsBean;

import app.api.ObjectCallback;
import app.api.WeatherClient;
import app.state.SettingsStore;
import app.util.AppEventBus;
import event.LocationStopEvent;

/**
 * Gets a location fix from Android's LocationManager, names it with the Geocoder (or, without a
 * geocoder answer, from the weather server's location lookup), stores latitude,
 * longitude, city and sub-city in SettingsStore and posts LocationStopEvent, on which the home
 * screen stops the helper and rebuilds its pages.
 */
public class LocationHelper implements LocationListener {
    private final Activity activity;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by start and cleared by stop; it stays false when no location service exists.
     */
    private boolean running;

    public LocationHelper(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Uses the last known fix at once when there is one, and asks the enabled providers for a new
     * one. Callers check the location permission first.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        if (running || locationManager == null) {
            return;
        }
        running = true;
        Location best = null;
        // Network is checked before GPS, and the newer cached fix wins by getTime: one 5 minutes
        // old beats one 20 minutes old.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                if (locationManager.isProviderEnabled(provider)) {
                    // 60 000 ms and 10 m are the minimum time and distance between updates;
                    // delivery on the main looper makes onLocationChanged run on the main thread.
                    locationManager.requestLocationUpdates(provider, 60_000L, 10f, this, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider absent or permission withdrawn: try the next one
            }
        }
        // The cached fix is handled at once; fresh fixes from the registered providers follow, and
        // each repeats the whole naming and storing.
        if (best != null) {
            onLocationChanged(best);
        }
    }

    public void stop() {
        running = false;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // getFromLocation blocks on I/O, so it runs off the main thread; a new thread is started
        // for every fix.
        new Thread(() -> {
            String city = "";
            String subCity = "";
            try {
                List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // Locality first, else the admin area, else empty; sub-city falls back to
                    // city, so a null locality with admin area "A" stores "A" for both.
                    city = address.getLocality() != null ? address.getLocality() : nonNull(address.getAdminArea());
                    subCity = address.getSubLocality() != null ? address.getSubLocality() : city;
                }
            } catch (Exception e) {
                // no geocoder answer: the coordinates are still stored
            }
            String finalCity = city;
            String finalSubCity = subCity;
            mainHandler.post(() -> {
                // An empty city, whether from no answer, an exception or an empty locality, sends
                // the request to the server lookup.
                if (!finalCity.isEmpty()) {
                    store(latitude, longitude, finalCity, finalSubCity);
                    return;
                }
                // No geocoder answer: the place is named from the app's own location lookup.
                WeatherClient.getInstance().fetchConditionsByLocation(String.valueOf(latitude), String.valueOf(longitude), new ObjectCallback<ConditionsBean>() {
                    @Override
                    public void onSuccess(ConditionsBean data) {
                        ConditionsBean.DataBean.CityBean place = data.getData() == null ? null : data.getData().getCity();
                        String name = place == null ? "" : nonNull(place.getName());
                        store(latitude, longitude, name, name);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The coordinates are stored with empty names and the event is still
                        // posted.
                        store(latitude, longitude, "", "");
                    }
                });
            });
        }).start();
    }

    /**
     * Static and unaware of running, so a fix that finishes after stop() still stores and posts.
     * Coordinates are written before names, and the event goes out last, once both are in
     * SettingsStore.
     */
    private static void store(double latitude, double longitude, String city, String subCity) {
        SettingsStore.getInstance().setLocation(String.valueOf(latitude), String.valueOf(longitude));
        SettingsStore.getInstance().setLocationCity(city, subCity);
        AppEventBus.getInstance().post(new LocationStopEvent());
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Provider status and enable/disable changes are ignored; only fixes matter here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
