/*
 * Binds DailyRowData rows, which combine one day's weather forecast with an optional air-quality
 * entry, into item_weather_forecast_content. onBindViewHolder styles the date as a highlighted
 * badge for today and as plain text for other days. It then sets the condition text, the
 * temperature range and an icon chosen by condition id, and shows either an AQI tag or a thin
 * green bar. Holders are recycled, so each branch sets every property the other branch changes,
 * which fully resets a row that last showed today or an AQI tag.
 */
package app.weather.home;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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

import app.util.DisplayUtils;
import app.util.WeatherUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 每日预报合并viewbinder（天气+空气质量）
 */
public class DailyForecastViewBinder extends ItemViewBinder<DailyRowData, DailyForecastViewBinder.DailyForecastViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull DailyForecastViewHolder holder, @NonNull DailyRowData item) {
        // A row without a forecast returns before any view is touched, so its holder keeps the
        // previous row's texts, styles and AQI tag.
        if (item.forecast == null) {
            return;
        }

        Resources resources = holder.itemView.getResources();

        // 设置日期显示
        if (TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
                .equals(item.forecast.getPredictDate())) {
            // 显示"今天"并添加高亮样式
            holder.dateView.setText("今天");
            // Today's text is dark so it reads on the badge background, and the else branch
            // restores white.
            holder.dateView.setTextColor(0xFF1A1A1A);  // 深灰色
            holder.dateView.setTypeface(Typeface.DEFAULT_BOLD);
            // 添加badge背景样式
            holder.dateView.setBackgroundResource(R.drawable.bg_today_badge);
            // 设置padding适配背景
            int padding = DisplayUtils.dp2px(holder.itemView.getContext(), 6.0F);
            // The 6dp horizontal padding gives the badge room around "今天", and the else branch
            // sets it back to zero.
            holder.dateView.setPadding(padding, 0, padding, 0);
            // 添加高亮背景
            holder.forecastRow.setBackgroundResource(R.drawable.bg_today_row);
            // 显示顶部线条装饰
            holder.todayLine.setVisibility(View.VISIBLE);
        } else {
            // 显示月-日
            holder.dateView.setText(item.forecast.getPredictDate().substring(5));
            holder.dateView.setTextColor(Color.WHITE);
            holder.dateView.setTypeface(Typeface.DEFAULT);
            // 清除badge背景
            holder.dateView.setBackgroundResource(0);
            // 重置padding
            holder.dateView.setPadding(0, 0, 0, 0);
            // 清除高亮背景
            holder.forecastRow.setBackgroundResource(0);
            // 隐藏顶部线条装饰
            holder.todayLine.setVisibility(View.GONE);
        }

        // 设置天气状况和温度
        holder.conditionView.setText(item.forecast.getConditionDay());
        // The night temperature is passed first and the day temperature second, so the
        // weather_15_temp format receives night then day in that order.
        holder.tempView.setText(resources.getString(R.string.weather_15_temp,
                item.forecast.getTempNight(), item.forecast.getTempDay()));

        // 设置天气图标
        String iconName = "ic_weather_" + item.forecast.getConditionIdDay();
        // The resource is found by a name built from the day condition id, so condition id 1
        // yields ic_weather_1, which WeatherUtils maps to a drawable id.
        int icon = WeatherUtils.getWeatherIconResource(iconName);
        holder.conditionIcon.setImageResource(icon);

        // 设置空气质量信息（如果有数据）
        if (item.aqi != null) {
            // 有空气质量数据，显示AQI文本样式的tag
            holder.aqiLevelView.setVisibility(View.VISIBLE);
            // The AQI value is turned into a string before both WeatherUtils calls, which pick the
            // level text and its background from it.
            holder.aqiLevelView.setText(WeatherUtils.getAirQualityLevel(String.valueOf(item.aqi.getValue())));
            holder.aqiLevelView.setBackgroundResource(WeatherUtils.getAirQualityBackground(String.valueOf(item.aqi.getValue())));
            // 调整高度以适应文本
            holder.aqiLevelView.getLayoutParams().height = 
                    DisplayUtils.dp2px(holder.itemView.getContext(), 20.0F);
            // The layout params are changed in place, so the 20dp height only takes effect through
            // requestLayout.
            holder.aqiLevelView.requestLayout();
        } else {
            // 无空气质量数据，显示占位条
            holder.aqiLevelView.setVisibility(View.VISIBLE);
            // Clearing the text and the level background, then shrinking the view to a 5dp bar,
            // keeps a visible cell in the AQI column for days without air-quality data.
            holder.aqiLevelView.setText("");
            holder.aqiLevelView.setBackgroundResource(0);
            // 设置占位条样式
            holder.aqiLevelView.getLayoutParams().height = 
                    DisplayUtils.dp2px(holder.itemView.getContext(), 5.0F);
            // 设置绿色圆角背景
            GradientDrawable placeholderBg = new GradientDrawable();
            // A new GradientDrawable is built on each bind, with its 3dp corner radius converted
            // to pixels.
            placeholderBg.setColor(0xFF4CAF50);  // 绿色
            placeholderBg.setCornerRadius(DisplayUtils.dp2px(holder.itemView.getContext(), 3.0F));
            holder.aqiLevelView.setBackground(placeholderBg);
            holder.aqiLevelView.requestLayout();
        }
    }

    @NonNull
    @Override
    public DailyForecastViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_weather_forecast_content, parent, false);
        DailyForecastViewHolder holder = new DailyForecastViewHolder(root);
        return holder;
    }

    public static class DailyForecastViewHolder extends RecyclerView.ViewHolder {
        public View forecastRow;
        public View todayLine;
        public TextView dateView;
        public TextView conditionView;
        public ImageView conditionIcon;
        public TextView tempView;
        public TextView aqiLevelView;

        public DailyForecastViewHolder(View itemView) {
            super(itemView);

            forecastRow = itemView.findViewById(R.id.forecast_row);
            todayLine = itemView.findViewById(R.id.today_line);
            dateView = itemView.findViewById(R.id.tv_date);
            conditionView = itemView.findViewById(R.id.tv_condition);
            conditionIcon = itemView.findViewById(R.id.iv_condition);
            tempView = itemView.findViewById(R.id.tv_temp);
            aqiLevelView = itemView.findViewById(R.id.tv_aqi_level);
        }
    }
}
