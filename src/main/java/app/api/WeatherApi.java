/*
 * Retrofit interface for the weather endpoints. Each is a GET in either a city form taking an
 * integer cityId query or a location form taking lat and lng strings, and Gson decodes the body
 * into the returned bean type.
 */
package app.api;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.CurrentAqiBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    /**
     * The leading slash resolves the path against the host of the base URL, dropping any path the
     * URL carries.
     */
    @GET("/weather/city/forecast15days")
    Observable<Forecast15daysBean> getForecast15DaysByCity(@Query("cityId") int cityId);

    @GET("/weather/city/forecast24hours")
    Observable<Forecast24hoursBean> getForecast24HoursByCity(@Query("cityId") int cityId);

    /**
     * lat and lng are sent exactly as formatted by the caller; Retrofit only URL-encodes them.
     */
    @GET("/weather/location/forecast24hours")
    Observable<Forecast24hoursBean> getForecast24HoursByLocation(@Query("lat") String lat,@Query("lng") String lng);


    @GET("/weather/city/condition")
    Observable<ConditionsBean> getConditionsByCity(@Query("cityId") int cityId);

    @GET("/weather/location/condition")
    Observable<ConditionsBean> getConditionsByLocation(@Query("lat") String lat,@Query("lng") String lng);

    @GET("/weather/city/aqiforecast5days")
    Observable<Aqiforecast5daysBean> getAqiForecast5DaysByCity(@Query("cityId") int cityId);

    @GET("/weather/location/aqiforecast5days")
    Observable<Aqiforecast5daysBean> getAqiForecast5DaysByLocation(@Query("lat") String lat,@Query("lng") String lng);

    @GET("/weather/location/forecast15days")
    Observable<Forecast15daysBean> getForecast15DaysByLocation(@Query("lat") String lat,@Query("lng") String lng);

    /**
     * WeatherClient starts these two AQI requests itself through execute instead of returning
     * them.
     */
    @GET("/weather/city/aqi")
    Observable<CurrentAqiBean> getCurrentAqiByCity(@Query("cityId") int cityId);

    @GET("/weather/location/aqi")
    Observable<CurrentAqiBean> getCurrentAqiByLocation(@Query("lat") String lat, @Query("lng") String lng);

}
