/*
 * Wraps a LocationHelper built from the splash activity: start begins locating, and release stops
 * it and drops the helper.
 */
package presenter;

import com.seltaren.weather.forecast.ui.splash.SplashActivity;

import location.LocationHelper;

/**
 * Starts locating while the splash shows, so the home screen can open with a location page.
 */
public class SplashPresenter {
    private LocationHelper locationHelper;

    public SplashPresenter(SplashActivity activity) {
        locationHelper = new LocationHelper(activity);
    }

    public void start() {
        if (locationHelper != null) {
            locationHelper.start();
        }
    }

    public void release() {
        if (locationHelper != null) {
            locationHelper.stop();
            // After release, the null checks make start and a second release do nothing.
            locationHelper = null;
        }
    }
}
