package app.api;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;

import io.reactivex.Observable;

/**
 * Implemented by WeatherClient. Methods returning Observable only describe a request, while the fetch
 * methods start one and answer through a callback. lat and lng are strings and are passed on
 * exactly as the caller formats them.
 */
public interface WeatherService  {
    /**
     * 15days weather forecast
     * 15日预报数据
     *
     * @param cityId City identifier
     *               城市id
     */
    Observable<Forecast15daysBean> getForecast15DaysByCity(int cityId);

    /**
     * 24 hour weather forecast
     * 24小时预报数据
     *
     * @param cityId City identifier
     *               城市id
     */
    Observable<Forecast24hoursBean> getForecast24HoursByCity(int cityId);

    /**
     * 24 hour weather forecast
     * 24小时预报数据
     *
     * @param lat latitude
     *            纬度
     * @param lng longitude
     *            经度
     */
    Observable<Forecast24hoursBean> getForecast24HoursByLocation(String lat, String lng);


    /**
     * 当前天气
     * Conditions weather forecast
     * 实况天气数据
     *
     * @param cityId City identifier
     *               城市id
     */
    Observable<ConditionsBean> getConditionsByCity(int cityId);

    /**
     * 生活指数
     * Life index
     *
     * @param lat latitude
     *            纬度
     * @param lng longitude
     *            经度
     */
    void fetchIndexByLocation(String lat,String lng, ListCallback callback);
    /**
     * City-id form of fetchIndexByLocation. In WeatherClient the callback receives every index
     * under data.liveIndex in one list, and onError is called only for I/O failures.
     */
    void fetchIndexByCity(int cityId, ListCallback callback);

    /**
     * 当前天气
     * Conditions weather forecast
     * 实况天气数据
     *
     * @param lat latitude
     *            纬度
     * @param lng longitude
     *            经度
     */
    Observable<ConditionsBean> getConditionsByLocation(String lat, String lng);

    /**
     * 当前实况数据空气质量
     *
     * @param lat latitude
     *            纬度
     * @param lng longitude
     *            经度
     */
    void fetchCurrentAqiByLocation(String lat, String lng, ObjectCallback callback);
    /**
     * 当前实况数据空气质量
     *
     * @param cityId cityId
     */
    void fetchCurrentAqiByCity(int cityId, ObjectCallback callback);

    /**
     * 5 day air quality preview data
     * 5天空气质量预览数据
     *
     * @param cityId City identifier
     *               城市id
     */
    Observable<Aqiforecast5daysBean> getAqiForecast5DaysByCity(int cityId);

    /**
     * 5 day air quality preview data
     * 5天空气质量预览数据
     *
     * @param lat latitude
     *            纬度
     * @param lng longitude
     *            经度
     */
    Observable<Aqiforecast5daysBean> getAqiForecast5DaysByLocation(String lat, String lng);

    /**
     * 15days weather forecast
     * 15日预报数据
     *
     * @param lat latitude
     *            纬度
     * @param lng longitude
     *            经度
     */
    Observable<Forecast15daysBean> getForecast15DaysByLocation(String lat, String lng);
}
