/*
 * Wraps one air-quality forecast entry with a hidden flag for a list row; AqiViewBinder reads the
 * flag to hide the row's line view and reads the entry to fill the date, weekday and AQI text.
 */
package app.weather.home;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;

/**
 * 空气质量条目
 */
public class AqiItem {

    /** 是否隐藏线条 */
    public boolean hidden;

    /** 空气质量 */
    public Aqiforecast5daysBean.DataBean.AqiForecastBean aqiForecast;

    /**
     * The hidden flag keeps its default false here, so the line view stays visible.
     */
    public AqiItem(Aqiforecast5daysBean.DataBean.AqiForecastBean aqiForecast) {
        this.aqiForecast = aqiForecast;
    }

    public AqiItem(Aqiforecast5daysBean.DataBean.AqiForecastBean aqiForecast, boolean hidden) {
        this.aqiForecast = aqiForecast;
        this.hidden = hidden;
    }

    public Aqiforecast5daysBean.DataBean.AqiForecastBean getAqiForecast() {
        return aqiForecast;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setAqiForecast(Aqiforecast5daysBean.DataBean.AqiForecastBean aqiForecast) {
        this.aqiForecast = aqiForecast;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
