/*
 * Checks that the home screen's daily forecast binder drops days before today and pairs each
 * remaining day with the air-quality entry for the same date. It also checks that binding the same
 * data twice does not grow the list. Both forecast lists are built as JSON text and parsed through
 * GsonUtil. One holder is bound twice, and then the binder's items list is inspected.
 */
package app.weather.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;

import app.util.GsonUtil;
import cc.wolf.weather.R;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ForecastListBinderTest {

    @Test
    public void listStartsAtTodayByDateAndKeepsItsSizeOnRebind() {
        StringBuilder days = new StringBuilder();
        StringBuilder aqi = new StringBuilder();
        // i runs from -2 to 12, giving fifteen forecast days that start two days ago, so 13 of
        // them are today or later. AQI entries are written only for i below 6, each valued 50 + i,
        // so today's value is 50 and the value four days on is 54.
        for (int i = -2; i < 13; i++) {
            String date = LocalDate.now().plusDays(i).toString();
            // The comma is skipped only for the first element (i == -2), so the joined array stays
            // valid JSON.
            days.append(i > -2 ? "," : "").append("{\"predictDate\":\"").append(date).append("\"}");
            if (i < 6) {
                aqi.append(i > -2 ? "," : "").append("{\"date\":\"").append(date).append("\",\"value\":").append(50 + i).append("}");
            }
        }
        HomeWeatherData data = new HomeWeatherData();
        data.forecastDays = GsonUtil.fromJson("{\"data\":{\"forecast\":[" + days + "]}}", Forecast15daysBean.class).getData().getForecast();
        data.aqiDays = GsonUtil.fromJson("{\"data\":{\"aqiForecast\":[" + aqi + "]}}", Aqiforecast5daysBean.class).getData().getAqiForecast();

        ForecastListBinder binder = new ForecastListBinder();
        ForecastListBinder.ForecastListHolder holder = new ForecastListBinder.ForecastListHolder(
                LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_main_forecast, null));
        binder.onBindViewHolder(holder, data);
        // A second bind with the same data must replace the rows, not append to them, so the count
        // stays 13 rather than 26.
        binder.onBindViewHolder(holder, data);

        assertEquals(13, binder.items.size());
        DailyRowData first = (DailyRowData) binder.items.get(0);
        // Row 0 is today, not either of the two earlier days in the input.
        assertEquals(LocalDate.now().toString(), first.forecast.getPredictDate());
        assertEquals(50, first.aqi.getValue());
        assertEquals(54, ((DailyRowData) binder.items.get(4)).aqi.getValue());
        assertNull(((DailyRowData) binder.items.get(5)).aqi);
    }
}
