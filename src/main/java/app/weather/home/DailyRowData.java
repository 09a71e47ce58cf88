package app.weather.home;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;

/**
 * 每日预报数据（天气+空气质量合并）
 */
public class DailyRowData {
    
    /** 天气预报数据 */
    public Forecast15daysBean.DataBean.ForecastBean forecast;
    
    /** 空气质量数据 */
    public Aqiforecast5daysBean.DataBean.AqiForecastBean aqi;
}
