/*
 * Checks where the home header's large temperature comes from. It uses the hourly forecast entry
 * for today at the current hour, and otherwise falls back to the page's current condition. The
 * second half rebinds the same holder with another page, so values left over from the first bind
 * must be overwritten. Hourly data is built as JSON text and parsed through GsonUtil.
 */
package app.weather.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.util.GsonUtil;
import cc.wolf.weather.R;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TopWeatherItemBinderTest {

    /**
     * Builds a one-entry 24-hour forecast dated today for the given hour and temperature. The hour
     * is written as a JSON string, as the bean's JSON expects.
     */
    private static Forecast24hoursBean hourly(int hour, String temp) {
        return GsonUtil.fromJson("{\"data\":{\"hourly\":[{\"date\":\"" + LocalDate.now() + "\",\"hour\":\"" + hour
                + "\",\"temp\":\"" + temp + "\"}]}}", Forecast24hoursBean.class);
    }

    @Test
    public void headerTemperatureIsThisHoursElseTheConditionsOnARecycledCard() {
        Application app = RuntimeEnvironment.getApplication();
        TopWeatherItemBinder binder = new TopWeatherItemBinder();
        TopWeatherItemBinder.TopWeatherHolder holder = binder.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        // The hour comes from the default-zone calendar, in the range 0 to 23.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // a page whose condition has not loaded still shows this hour's temperature
        WeatherPageData first = new WeatherPageData();
        first.forecast24Hours = hourly(hour, "30");
        // The first page has only hourly data and no condition, so the header must show "30".
        binder.onBindViewHolder(holder, first);
        assertEquals("30", TopWeatherItemBinder.TopWeatherHolder.getTempView(holder).getText().toString());

        // the card rebound for a page without this hour falls back to its condition
        WeatherPageData second = new WeatherPageData();
        second.condition = GsonUtil.fromJson("{\"temp\":\"12\",\"condition\":\"晴\"}", ConditionsBean.DataBean.ConditionBean.class);
        // (hour + 1) % 24 always differs from the current hour and wraps 23 to 0, so this page has
        // no entry for now.
        second.forecast24Hours = hourly((hour + 1) % 24, "31");
        binder.onBindViewHolder(holder, second);
        // Expects "12" from the condition: not "31" from the other hour, and not "30" left over
        // from the first bind.
        assertEquals("12", TopWeatherItemBinder.TopWeatherHolder.getTempView(holder).getText().toString());
        assertEquals("晴", ((android.widget.TextView) holder.itemView.findViewById(R.id.tv_condition)).getText().toString());
    }
}
