/*
 * Binds AqiItem rows in a MultiType list: onCreateViewHolder inflates item_weather_air and
 * AqiViewHolder looks up its five views once, then onBindViewHolder fills them from the item's
 * forecast. The date is matched against today's date as a yyyy-MM-dd string, and the AQI value is
 * passed as a string to WeatherUtils for both the level text and its background.
 */
package app.weather.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.WeatherUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 空气质量viewbinder
 */
public class AqiViewBinder extends ItemViewBinder<AqiItem, AqiViewBinder.AqiViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull AqiViewHolder holder, @NonNull AqiItem item) {
        // 显示或隐藏线条
        holder.lineView.setVisibility(item.isHidden() ? View.GONE : View.VISIBLE);

        // The line visibility is set before this check, so a row with no forecast still follows
        // its hidden flag, while its text views keep whatever a recycled holder last showed.
        if (item.getAqiForecast() == null) {
            return;
        }

        // 当天显示"今天"，其余显示月-日
        if (TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                .equals(item.getAqiForecast().getDate())) {
            holder.dateView.setText("今天");
        } else {
            // substring(5) drops the leading "yyyy-" so a yyyy-MM-dd date shows as MM-dd, which
            // depends on the date always having that format.
            holder.dateView.setText(item.getAqiForecast().getDate().substring(5));
        }

        // The weekday is parsed from the same yyyy-MM-dd date, and the "周" to "星期" swap turns the
        // short weekday label into the longer form.
        String week = TimeUtils.getChineseWeek(item.getAqiForecast().getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        // 将"周"替换为"星期"
        week = week.replace("周", "星期");
        holder.weekView.setText(week);
        holder.aqiView.setText("AQI: " + item.getAqiForecast().getValue());
        holder.aqiLevelView.setText(WeatherUtils.getAirQualityLevel(String.valueOf(item.getAqiForecast().getValue())));
        holder.aqiLevelView.setBackgroundResource(WeatherUtils.getAirQualityBackground(String.valueOf(item.getAqiForecast().getValue())));
    }

    @NonNull
    @Override
    public AqiViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_weather_air, parent, false);
        AqiViewHolder holder = new AqiViewHolder(root);
        return holder;
    }

    public static class AqiViewHolder extends RecyclerView.ViewHolder {
        public View lineView;
        public TextView dateView;
        public TextView weekView;
        public TextView aqiView;
        public TextView aqiLevelView;

        public AqiViewHolder(View itemView) {
            super(itemView);

            lineView = itemView.findViewById(R.id.line);
            dateView = itemView.findViewById(R.id.tv_date);
            weekView = itemView.findViewById(R.id.tv_week);
            aqiView = itemView.findViewById(R.id.tv_aqi);
            aqiLevelView = itemView.findViewById(R.id.tv_aqi_level);
        }
    }

}
