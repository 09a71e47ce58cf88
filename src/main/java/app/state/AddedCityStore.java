/*
 * Singleton that holds the added cities in memory and mirrors them to one JSON string. load
 * replaces the list from storage, while addCity and removeCityById change it and write the whole
 * list back. load has to run before getCities, or the list is empty.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seltaren.weather.forecast.ui.city.City;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContextProvider;

/**
 * Cities the user added, in the order added, kept as JSON in the app's SharedPreferences.
 */
public class AddedCityStore {

    private static final String PREFS = "city_store";
    private static final String KEY = "added_cities";
    private static final AddedCityStore INSTANCE = new AddedCityStore();

    /**
     * Guarded by the instance lock, since every public method is synchronized.
     */
    private final List<City> cities = new ArrayList<>();

    public static AddedCityStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void load() {
        cities.clear();
        // Null until the first save; the list then stays empty.
        String json = prefs().getString(KEY, null);
        if (json != null) {
            cities.addAll(Arrays.asList(new Gson().fromJson(json, City[].class)));
        }
    }

    private void save() {
        // Called only from synchronized methods; apply writes to disk in the background.
        prefs().edit().putString(KEY, new Gson().toJson(cities)).apply();
    }

    public synchronized List<City> getCities() {
        // A copy, so callers can neither change the held list nor race with it.
        return new ArrayList<>(cities);
    }

    /** Adds the city unless one with the same cityid is already there; returns whether it was added. */
    public synchronized boolean addCity(City city) {
        for (City added : cities) {
            // Each stored city is expected to have a non-null cityid; the match is exact string
            // equality.
            if (added.getCityid().equals(city.getCityid())) {
                return false;
            }
        }
        cities.add(city);
        save();
        return true;
    }

    public synchronized void removeCityById(String cityId) {
        // Walks backwards so that removing an entry does not skip the next one; every match goes,
        // and the list is saved even when nothing matched.
        for (int i = cities.size() - 1; i >= 0; i--) {
            if (cities.get(i).getCityid().equals(cityId)) {
                cities.remove(i);
            }
        }
        save();
    }
}
