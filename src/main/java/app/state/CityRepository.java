/*
 * Lazy singleton: loadCities parses the asset into a name-sorted list, and every lookup goes
 * through cities(), which loads on first use. getSortedCities hands out the held list itself,
 * while the find methods build new lists or return one city.
 */
package app.state;

import com.google.gson.Gson;
import com.seltaren.weather.forecast.ui.city.City;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.AppContextProvider;

/**
 * All cities that can be added, read once from the bundled asset city.json and kept in memory.
 */
public class CityRepository {

    private static final CityRepository INSTANCE = new CityRepository();

    /**
     * Empty is the signal to load; the field is never null.
     */
    private List<City> cities = Collections.emptyList();

    public static CityRepository getInstance() {
        return INSTANCE;
    }

    /** Reads the asset; the list is sorted by name_cn so that cities of one letter are together. */
    public synchronized void loadCities() {
        try (Reader reader = new InputStreamReader(
                AppContextProvider.appContext.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            List<City> loaded = new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, City[].class)));
            // String.compareTo orders by char value; a null name_cn throws here and is caught
            // below, leaving the old list.
            Collections.sort(loaded, (a, b) -> a.getNameCn().compareTo(b.getNameCn()));
            cities = loaded;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized List<City> cities() {
        // An asset that parses to zero cities is read again on every call.
        if (cities.isEmpty()) {
            loadCities();
        }
        return cities;
    }

    public List<City> getSortedCities() {
        return cities();
    }

    /** Cities whose district name contains the text. */
    public List<City> findCitiesByDistrict(String text) {
        List<City> result = new ArrayList<>();
        for (City city : cities()) {
            // Substring match on the trimmed text, case-sensitive; cities without a district are
            // skipped, and blank text matches every other city. Example: "Hai" matches a district
            // named "Haidian".
            if (city.getDistrictName() != null && city.getDistrictName().contains(text.trim())) {
                result.add(city);
            }
        }
        return result;
    }

    /** The city with exactly this district name, or null. */
    public City findCityByDistrict(String districtName) {
        for (City city : cities()) {
            // equals is called on the argument, so a null districtName throws; with several equal
            // names the first in name order wins.
            if (districtName.equals(city.getDistrictName())) {
                return city;
            }
        }
        return null;
    }
}
