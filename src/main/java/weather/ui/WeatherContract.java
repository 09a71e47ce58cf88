/*
 * Defines the two sides of the weather page. The view receives the four weather beans with a
 * from-cache flag, the life-index list, and a call to stop the refresh spinner. The presenter
 * starts weather and index loads either by area id or by latitude and longitude strings.
 */
package weather.ui;

import app.fragment.BasePresenter;
import app.fragment.MessageView;

import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;
import com.seltaren.weather.forecast.bean.IndexBean;

import java.util.List;

public interface WeatherContract {

    interface View extends MessageView {
        void showWeather(Forecast15daysBean forecast15daysBeans, Forecast24hoursBean forecast24hoursBean, ConditionsBean conditionsBean, Aqiforecast5daysBean aqiforecast5DaysBean, boolean isFromCache);

        void showIndexes(List<IndexBean> indexes);

        void hideRefresh();

    }

    interface Presenter extends BasePresenter {
        void loadCityWeather(int areaId);

        void loadCityIndex(int areaId);

        void loadLocationIndex(String latitude, String longitude);

        void loadLocationWeather(String latitude, String longitude, boolean uploadToServer);
    }

}
