package app.weather.home;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean;
import com.seltaren.weather.forecast.ui.city.City;

import java.util.List;

/**
 * 单个天气页面的数据容器
 */
public class WeatherPageData {
    /** 城市信息 */
    public City city;
    /** 更新时间文字 */
    public String updateText;
    /** 实况天气 */
    public ConditionsBean.DataBean.ConditionBean condition;
    /** 24小时预报 */
    public Forecast24hoursBean forecast24Hours;
    /** 15天预报 */
    public List<Forecast15daysBean.DataBean.ForecastBean> forecast15Days;
    /** 5天空气质量预报 */
    public List<Aqiforecast5daysBean.DataBean.AqiForecastBean> aqiForecast5Days;
    /** 标记城市数据 */
    public LocalMarkCityBean.MarkCityBean markCity;
    /** 页面类型 */
    public int type;
}
