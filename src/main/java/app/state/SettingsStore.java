/*
 * Singleton facade over the "weather_settings" preferences file. Nothing is cached: every getter
 * reads the current value and every setter queues a write, so a read right after a set already
 * sees the new value. Unset strings come back as "", unset booleans as false except setting_notif,
 * and unset numbers as 0.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextProvider;

/**
 * The app's settings and remembered state, kept in SharedPreferences.
 */
public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on every call; the framework hands back the same instance for one file name.
     */
    private SharedPreferences prefs() {
        return AppContextProvider.appContext.getSharedPreferences("weather_settings", Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // The default is "" rather than null, so callers test emptiness, not null.
        return prefs().getString(key, "");
    }

    private void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setChannel(String channel) {
        // Stored only; nothing in this class reads it back.
        putString("channel", channel);
    }

    public boolean isAgreementAccepted() {
        return prefs().getBoolean("agreement_accepted", false);
    }

    public void setAgreementAccepted(boolean accepted) {
        putBoolean("agreement_accepted", accepted);
    }

    public boolean isUserPermission() {
        return prefs().getBoolean("user_permission", false);
    }

    public void setUserPermission(boolean permission) {
        putBoolean("user_permission", permission);
    }

    public String getVersionName() {
        return getString("version_name");
    }

    public void setVersionName(String versionName) {
        putString("version_name", versionName);
    }

    public int getVersionCode() {
        // 0 when never stored.
        return prefs().getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        prefs().edit().putInt("version_code", versionCode).apply();
    }

    public String getGameUrl() {
        return getString("game_url");
    }

    public void setGameUrl(String url) {
        putString("game_url", url);
    }

    public String getLatitude() {
        return getString("latitude");
    }

    public String getLongitude() {
        return getString("longitude");
    }

    public void setLocation(String latitude, String longitude) {
        // Both values go in one edit, so the pair is applied together and a reader never sees one
        // without the other.
        prefs().edit().putString("latitude", latitude).putString("longitude", longitude).apply();
    }

    public String getLocationCity() {
        return getString("location_city");
    }

    public String getSubLocationCity() {
        return getString("sub_location_city");
    }

    public void setLocationCity(String city, String subCity) {
        // Same single-edit pairing as setLocation.
        prefs().edit().putString("location_city", city).putString("sub_location_city", subCity).apply();
    }

    public boolean isLocationPermissionDenied() {
        return prefs().getBoolean("location_permission_denied", false);
    }

    /**
     * Only ever sets true; clearLocationPermissionDenied is the way back to false.
     */
    public void setLocationPermissionDenied() {
        putBoolean("location_permission_denied", true);
    }

    public void clearLocationPermissionDenied() {
        putBoolean("location_permission_denied", false);
    }

    public long getRefreshTime() {
        // 0 when never refreshed, which reads as a refresh long ago.
        return prefs().getLong("refresh_time", 0L);
    }

    public void setRefreshTime(long time) {
        prefs().edit().putLong("refresh_time", time).apply();
    }

    /**
     * True once the game entry has been opened; until then the red point shows.
     */
    public boolean isGameRedPointSeen() {
        return prefs().getBoolean("game_red_point_seen", false);
    }

    public void setGameRedPointSeen() {
        putBoolean("game_red_point_seen", true);
    }

    public boolean isSettingNotif() {
        // Defaults to true, so the setting is on until turned off.
        return prefs().getBoolean("setting_notif", true);
    }

    public void setSettingNotif(boolean on) {
        putBoolean("setting_notif", on);
    }

    public String getPushDeviceToken() {
        // "" until a token has been stored; this class has no setter for it.
        return getString("push_device_token");
    }
}
