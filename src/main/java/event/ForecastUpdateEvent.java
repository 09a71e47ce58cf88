/*
 * Immutable bundle of conditions, one daily forecast entry, a today flag and a key, all fixed at
 * construction; nothing here checks them for null.
 */
package event;

import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;

public class ForecastUpdateEvent {
    public final ConditionsBean conditions;
    public final Forecast15daysBean.DataBean.ForecastBean forecast;
    public final boolean isToday;
    public final String key;

    public ForecastUpdateEvent(ConditionsBean conditions, Forecast15daysBean.DataBean.ForecastBean forecast, boolean isToday, String key) {
        this.conditions = conditions;
        this.forecast = forecast;
        this.isToday = isToday;
        this.key = key;
    }
}
