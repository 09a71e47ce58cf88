/*
 * Binds one day's row in a forecast list. onCreateViewHolder inflates item_weather_forecast, and
 * DailyForecastHolder looks up the divider, date, icon, condition and temperature views once per
 * inflated layout. onBindViewHolder then fills those views from the item's forecast. The date view
 * shows a fixed label when the forecast's predict date equals the device's current date formatted
 * as yyyy-MM-dd, and shows the month and day otherwise.
 */
package app.weather.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.AppContextProvider;
import me.drakeet.multitype.ItemViewBinder;
import app.util.WeatherUtils;

public class DailyForecastBinder extends ItemViewBinder<ForecastItem, DailyForecastBinder.DailyForecastHolder> {
    @NonNull
    @Override
    public DailyForecastHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_weather_forecast, parent, false);
        return new DailyForecastHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyForecastHolder holder, @NonNull ForecastItem item) {
        // The divider is set before the null check, so it follows isHidden even when the item has
        // no forecast.
        DailyForecastHolder.getLineView(holder).setVisibility(item.isHidden() ? View.GONE : View.VISIBLE);
        if (item.getForecast() == null) {
            // With no forecast, the date, icon, condition and temperature views are not touched
            // and keep their earlier content.
            return;
        }
        // Uses the same yyyy-MM-dd pattern as the predict date, so plain string equality decides
        // whether this row is the current day.
        String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        if (currentDate.equals(item.getForecast().getPredictDate())) {
            DailyForecastHolder.getDateView(holder).setText("今天");
        } else {
            // substring(5) drops the four-digit year and its dash, so a yyyy-MM-dd value leaves
            // MM-dd. A date shorter than five characters would throw
            // StringIndexOutOfBoundsException.
            DailyForecastHolder.getDateView(holder).setText(item.getForecast().getPredictDate().substring(5));
        }

        // The icon resource is looked up by a name built from the ic_weather_ prefix and the
        // daytime condition id.
        DailyForecastHolder.getIconView(holder).setImageResource(WeatherUtils.getWeatherIconResource("ic_weather_" + item.getForecast().getConditionIdDay()));
        DailyForecastHolder.getConditionView(holder).setText(item.getForecast().getConditionDay());
        // The format arguments are passed night temperature first, then day temperature, in the
        // order the feture_temp string expects them.
        DailyForecastHolder.getTempView(holder).setText(AppContextProvider.appContext.getString(R.string.feture_temp,
                item.getForecast().getTempNight(), item.getForecast().getTempDay()));
    }

    /**
     * The static getters below only return the fields cached by the constructor.
     */
    public static class DailyForecastHolder extends RecyclerView.ViewHolder {
        public View lineView;
        public TextView dateView;
        public TextView conditionView;
        public TextView tempView;
        public ImageView iconView;

        public DailyForecastHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
            dateView = itemView.findViewById(R.id.tv_date);
            conditionView = itemView.findViewById(R.id.tv_condition);
            tempView = itemView.findViewById(R.id.tv_temp);
            iconView = itemView.findViewById(R.id.iv_icon);
        }

        public static View getLineView(DailyForecastHolder holder) {
            return holder.lineView;
        }

        public static TextView getDateView(DailyForecastHolder holder) {
            return holder.dateView;
        }

        public static ImageView getIconView(DailyForecastHolder holder) {
            return holder.iconView;
        }

        public static TextView getConditionView(DailyForecastHolder holder) {
            return holder.conditionView;
        }

        public static TextView getTempView(DailyForecastHolder holder) {
            return holder.tempView;
        }
    }
}
