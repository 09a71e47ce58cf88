/*
 * Carries the daily forecast list and the daily AQI list that are read together for one page.
 */
package app.weather.home;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;

import java.util.List;

public class HomeWeatherData {
    public List<Forecast15daysBean.DataBean.ForecastBean> forecastDays;
    public List<Aqiforecast5daysBean.DataBean.AqiForecastBean> aqiDays;
}
