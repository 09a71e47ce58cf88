/*
 * Plain mutable holder with public fields, all null until WeatherCache fills them; the indexes are
 * set apart from the other three.
 */
package cache;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.IndexBean;

import java.util.List;

/**
 * The weather the home page loaded last.
 */
public class WeatherSnapshot {
    public ConditionsBean conditions;
    public Forecast15daysBean forecast;
    public Aqiforecast5daysBean aqi;
    public List<IndexBean> indexes;
}
