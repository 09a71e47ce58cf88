package app.weather.home;

import com.seltaren.weather.forecast.bean.Forecast15daysBean;

/**
 * 预报条目
 */
public class ForecastItem {

    /** 是否隐藏 */
    public boolean hidden;

    /** 预报 */
    public Forecast15daysBean.DataBean.ForecastBean forecast;

    /**
     * hidden defaults to false.
     */
    public ForecastItem(Forecast15daysBean.DataBean.ForecastBean forecast) {
        this.forecast = forecast;
    }

    /**
     * hidden is only stored here.
     */
    public ForecastItem(Forecast15daysBean.DataBean.ForecastBean forecast, boolean hidden) {
        this.forecast = forecast;
        this.hidden = hidden;
    }

    public Forecast15daysBean.DataBean.ForecastBean getForecast() {
        return forecast;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setForecast(Forecast15daysBean.DataBean.ForecastBean forecast) {
        this.forecast = forecast;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
