/*
 * Wraps one ConditionBean so SunAdapter can bind it as a single row.
 */
package app.weather.home;

import com.seltaren.weather.forecast.bean.ConditionsBean;

public class SunInfoItem {
    public ConditionsBean.DataBean.ConditionBean condition;

    public SunInfoItem(ConditionsBean.DataBean.ConditionBean condition) {
        this.condition = condition;
    }
}
