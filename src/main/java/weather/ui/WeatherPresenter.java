/*
 * Loads the four weather data sets for a city id or a coordinate pair and hands them to the view,
 * along with life indexes fetched through callbacks. Each data set goes through fetchWithCache,
 * which uses a parsed copy from CacheUtils when there is one and otherwise uses the network call
 * and stores its result. The four streams are zipped on the IO scheduler. The combine step posts
 * the page to the main thread when all four are present and returns whether it did, and the
 * subscriber only acts on a false result or an error, with a toast and a hidden spinner.
 */
package weather.ui;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;
import com.seltaren.weather.forecast.bean.IndexBean;

import app.api.ListCallback;
import app.api.WeatherClient;

import app.util.GsonUtil;

import cache.CacheUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class WeatherPresenter implements WeatherContract.Presenter {

    /**
     * Receives every result and error from this presenter.
     */
    public final WeatherContract.View view;

    public WeatherPresenter(WeatherContract.View view) {
        this.view = view;
    }

    @Override
    public void loadCityWeather(int cityId) {
        // Each data set has its own type name, so city 101 is cached under type forecast15days
        // with key city_101, under condition with the same key, and so on.
        String key = "city_" + cityId;
        Observable.zip(
                fetchWithCache("forecast15days", key, WeatherClient.getInstance().getForecast15DaysByCity(cityId), Forecast15daysBean.class),
                fetchWithCache("forecast24hours", key, WeatherClient.getInstance().getForecast24HoursByCity(cityId), Forecast24hoursBean.class),
                fetchWithCache("condition", key, WeatherClient.getInstance().getConditionsByCity(cityId), ConditionsBean.class),
                fetchWithCache("aqiforecast5days", key, WeatherClient.getInstance().getAqiForecast5DaysByCity(cityId), Aqiforecast5daysBean.class),
                this::combineCityData
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCityRequestDone,
                        this::onCityRequestError);
    }

    @Override
    public void loadCityIndex(int cityId) {
        WeatherClient.getInstance().fetchIndexByCity(cityId, new IndexCallback());
    }

    @Override
    public void loadLocationIndex(String latitude, String longitude) {
        WeatherClient.getInstance().fetchIndexByLocation(latitude, longitude, new IndexCallback());
    }

    /**
     * Hands the life indexes to the view; a failed request leaves the section out.
     */
    public class IndexCallback implements ListCallback<IndexBean> {
        @Override
        public void onSuccess(List<IndexBean> data) {
            view.showIndexes(data);
        }

        @Override
        public void onError(String errorMsg) {
        }
    }

    @Override
    public void loadLocationWeather(String latitude, String longitude, boolean isFirst) {
        // Coordinates are floored to 0.05 steps first, so nearby positions share one cache entry:
        // "31.2378" and "121.4737" give key loc_31.20_121.45.
        String key = "loc_" + formatCoordinate(latitude) + "_" + formatCoordinate(longitude);
        Observable.zip(
                fetchWithCache("forecast15days", key, WeatherClient.getInstance().getForecast15DaysByLocation(latitude, longitude), Forecast15daysBean.class),
                fetchWithCache("forecast24hours", key, WeatherClient.getInstance().getForecast24HoursByLocation(latitude, longitude), Forecast24hoursBean.class),
                fetchWithCache("condition", key, WeatherClient.getInstance().getConditionsByLocation(latitude, longitude), ConditionsBean.class),
                fetchWithCache("aqiforecast5days", key, WeatherClient.getInstance().getAqiForecast5DaysByLocation(latitude, longitude), Aqiforecast5daysBean.class),
                this::combineLocationData
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLocationRequestDone,
                        this::onLocationRequestError);
    }

    public final <T> Observable<T> fetchWithCache(String type, String key, Observable<T> networkObservable, Class<T> clazz) {
        // Runs when the zip arguments are built, on the caller's thread rather than the IO
        // scheduler.
        String cacheValue = CacheUtils.get(type, key);
        if (cacheValue != null) {
            try {
                T value = GsonUtil.fromJson(cacheValue, clazz);
                if (value != null) {
                    return Observable.just(value);
                }
            } catch (Exception e) {
            }
        }
        // On a cache miss, or a cached value that fails to parse or parses to null, the network
        // result passes through unchanged and is written back as JSON under the same type and key.
        return networkObservable.doOnNext(value -> cacheValue(type, key, value));
    }

    /**
     * Null values store nothing; GsonUtil serializes here to match the fromJson read in
     * fetchWithCache.
     */
    public static void cacheValue(String type, String key, Object value) throws Exception {
        if (value == null) {
            return;
        }
        CacheUtils.put(type, key, GsonUtil.toJson(value));
    }

    public final void showCityWeather(Forecast15daysBean forecast15daysBeans,
                                             Forecast24hoursBean forecast24hoursBean,
                                             ConditionsBean conditionsBean,
                                             Aqiforecast5daysBean aqiforecast5DaysBean,
                                             String s) throws Exception {
        // Always reports isFromCache as false, so the fragment's loadData requests indexes through
        // the presenter instead of reading WeatherCache.
        view.showWeather(forecast15daysBeans, forecast24hoursBean, conditionsBean, aqiforecast5DaysBean, false);
    }

    public final Boolean combineCityData(Forecast15daysBean forecast15daysBeans,
                               Forecast24hoursBean forecast24hoursBean,
                               ConditionsBean conditionsBean,
                               Aqiforecast5daysBean aqiforecast5DaysBean) throws Exception {
        if (forecast15daysBeans != null
                && forecast24hoursBean != null
                && conditionsBean != null
                && aqiforecast5DaysBean != null) {
            // observeOn moves showCityWeather from the IO thread onto the main thread; the empty
            // string only triggers the call and arrives as s.
            Flowable.just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(text -> showCityWeather(forecast15daysBeans, forecast24hoursBean, conditionsBean, aqiforecast5DaysBean, text));
            return true;
        }
        return false;
    }

    /**
     * Only false needs handling, since true means combineCityData already scheduled the page.
     */
    public final void onCityRequestDone(Boolean hasData) throws Exception {
        if (!hasData) {
            view.showShortToast("request data error");
            view.hideRefresh();
        }
    }

    /**
     * An error from any one of the four streams ends the whole zip and lands here; the toast shows
     * the throwable's message.
     */
    public final void onCityRequestError(Throwable error) throws Exception {
        view.showShortToast(error.getMessage());
        view.hideRefresh();
    }

    public final void showLocationWeather(Forecast15daysBean forecast15daysBeans,
                                             Forecast24hoursBean forecast24hoursBean,
                                             ConditionsBean conditionsBean,
                                             Aqiforecast5daysBean aqiforecast5DaysBean,
                                             String s) throws Exception {
        view.showWeather(forecast15daysBeans, forecast24hoursBean, conditionsBean, aqiforecast5DaysBean, false);
    }

    public final Boolean combineLocationData(Forecast15daysBean forecast15daysBeans,
                               Forecast24hoursBean forecast24hoursBean,
                               ConditionsBean conditionsBean,
                               Aqiforecast5daysBean aqiforecast5DaysBean) throws Exception {
        if (forecast15daysBeans != null
                && forecast24hoursBean != null
                && conditionsBean != null
                && aqiforecast5DaysBean != null) {
            Flowable.just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(text -> showLocationWeather(forecast15daysBeans, forecast24hoursBean, conditionsBean, aqiforecast5DaysBean, text));
            return true;
        }
        return false;
    }

    public final void onLocationRequestDone(Boolean hasData) throws Exception {
        if (!hasData) {
            view.showShortToast("request data error");
            view.hideRefresh();
        }
    }

    public final void onLocationRequestError(Throwable error) throws Exception {
        view.showShortToast(error.getMessage());
        view.hideRefresh();
    }

    /**
     * Floors to the next lower multiple of 0.05 and prints two decimals in Locale.US, so the
     * decimal separator is always a dot: 31.2378 times 20 is 624.756, floored to 624 and divided
     * back to 31.20, while -0.01 becomes -0.05. Unparseable input is returned as it is, and null
     * as an empty string.
     */
    public final String formatCoordinate(String value) {
        try {
            double number = Double.parseDouble(value);
            double scaled = Math.floor(number * 20d) / 20d;
            return String.format(Locale.US, "%.2f", scaled);
        } catch (Exception e) {
            return value == null ? "" : value;
        }
    }
}
