/*
 * Singleton that keeps marked places in memory and as one JSON string in the same preferences file
 * as AddedCityStore, under its own key. load replaces the list from storage, while addMarkCity and
 * removeMarkCityAt change it and write it all back. Places are identified only by their lat and
 * lng strings, and the current location comes from SettingsStore.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContextProvider;

/**
 * Places the user marked by coordinates, kept as JSON in the app's SharedPreferences.
 */
public class MarkCityStore {

    private static final String PREFS = "city_store";
    private static final String KEY = "mark_cities";
    private static final MarkCityStore INSTANCE = new MarkCityStore();

    /**
     * Guarded by the instance lock.
     */
    private final List<LocalMarkCityBean.MarkCityBean> markCities = new ArrayList<>();

    public static MarkCityStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void load() {
        markCities.clear();
        // Null until the first save; the list then stays empty.
        String json = prefs().getString(KEY, null);
        if (json != null) {
            markCities.addAll(Arrays.asList(new Gson().fromJson(json, LocalMarkCityBean.MarkCityBean[].class)));
        }
    }

    private void save() {
        // Called only from synchronized methods; apply writes to disk in the background.
        prefs().edit().putString(KEY, new Gson().toJson(markCities)).apply();
    }

    public synchronized List<LocalMarkCityBean.MarkCityBean> getMarkCities() {
        // A copy, so callers cannot change the held list.
        return new ArrayList<>(markCities);
    }

    private static boolean isAt(LocalMarkCityBean.MarkCityBean city, String lat, String lng) {
        // Exact string match on both coordinates; TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(city.getLat(), lat) && TextUtils.equals(city.getLng(), lng);
    }

    /** Whether the mark lies at the stored current location. */
    public boolean isCurrentLocation(LocalMarkCityBean.MarkCityBean city) {
        // Not synchronized: it reads the settings on every call and touches no list state.
        String lat = SettingsStore.getInstance().getLatitude();
        String lng = SettingsStore.getInstance().getLongitude();
        // SettingsStore returns "" for unset coordinates, so without a stored location no mark
        // counts as current.
        return !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && isAt(city, lat, lng);
    }

    public synchronized boolean isCurrentLocationMarked() {
        for (LocalMarkCityBean.MarkCityBean city : markCities) {
            // Reads the stored location once per mark.
            if (isCurrentLocation(city)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the mark unless one at the same coordinates is already there. */
    public synchronized void addMarkCity(LocalMarkCityBean.MarkCityBean city) {
        for (LocalMarkCityBean.MarkCityBean marked : markCities) {
            if (isAt(marked, city.getLat(), city.getLng())) {
                // A duplicate returns before save, so storage is left untouched.
                return;
            }
        }
        markCities.add(city);
        save();
    }

    public synchronized void removeMarkCityAt(String lat, String lng) {
        // Walks backwards so removal does not skip the next entry; all marks at those coordinates
        // go, and the list is saved even if none matched.
        for (int i = markCities.size() - 1; i >= 0; i--) {
            if (isAt(markCities.get(i), lat, lng)) {
                markCities.remove(i);
            }
        }
        save();
    }

    /** Unmarks the current location, given by its coordinates. */
    public void removeCurrentLocation(String lat, String lng) {
        // Same as removeMarkCityAt; the coordinates are passed in rather than read from
        // SettingsStore.
        removeMarkCityAt(lat, lng);
    }
}
