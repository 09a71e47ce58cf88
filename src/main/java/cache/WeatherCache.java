/*
 * Singleton around one WeatherSnapshot mutated in place: update sets conditions, forecast and air
 * quality together, setIndexes sets the indexes on their own, and readers get the shared snapshot
 * object.
 */
package cache;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.IndexBean;

import java.util.List;

/**
 * In-memory copy of the weather the home page loaded last, read by the share text and the
 * weather reminder.
 */
public class WeatherCache {
    private static final WeatherCache INSTANCE = new WeatherCache();
    /**
     * The same object for the whole process, so later updates show through any reference already
     * handed out.
     */
    private final WeatherSnapshot snapshot = new WeatherSnapshot();

    public static WeatherCache getInstance() {
        return INSTANCE;
    }

    public synchronized void update(ConditionsBean conditions, Forecast15daysBean forecast, Aqiforecast5daysBean aqi) {
        snapshot.conditions = conditions;
        snapshot.forecast = forecast;
        snapshot.aqi = aqi;
    }

    public synchronized void setIndexes(List<IndexBean> indexes) {
        snapshot.indexes = indexes;
    }

    public WeatherSnapshot getSnapshot() {
        // Not a copy.
        return snapshot;
    }

    /**
     * The snapshot when it holds life indexes, else null.
     */
    public WeatherSnapshot getIndexCache() {
        // The indexes alone decide, whatever the other fields hold.
        return snapshot.indexes != null ? snapshot : null;
    }

    public boolean hasForecast() {
        // Each level is checked for null, so a forecast bean with no data reads as no forecast.
        return snapshot.forecast != null && snapshot.forecast.getData() != null
                && snapshot.forecast.getData().getForecast() != null;
    }
}
