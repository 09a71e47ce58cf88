/*
 * Binds the current conditions to a sun card. The card shows a sun-phase or moon icon chosen by
 * where the current time falls between sunrise and sunset. It shows whole hours left until sunset,
 * with circular progress for how much of the daylight has passed. It also fills in the sunrise and
 * sunset clock times, real-feel temperature, humidity and pressure. Every timing value compares
 * System.currentTimeMillis() with the sunrise and sunset strings, which TimeUtils parses using its
 * default date pattern.
 */
package app.weather.home;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.seltaren.weather.forecast.widget.CircleProgressView;

import java.util.Locale;

/**
 * 太阳运动
 */
public class SunAdapter extends me.drakeet.multitype.ItemViewBinder<SunInfoItem, SunAdapter.SunViewHolder> {
    @NonNull
    @Override
    public SunViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates item_weather_sun without attaching it, leaving attachment to the RecyclerView.
        View itemView = inflater.inflate(R.layout.item_weather_sun, parent, false);
        return new SunViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SunViewHolder holder, @NonNull SunInfoItem item) {
        //condition为空直接返回
        if (item.condition == null) return;
        //获取资源
        Resources resources = holder.itemView.getResources();
        //判断白天还是黑夜显示
        if (System.currentTimeMillis() >= TimeUtils.string2Millis(item.condition.getSunRise()) && System.currentTimeMillis() <= TimeUtils.string2Millis(item.condition.getSunSet())) {
            // 计算总时长，日出到日落的时长
            long totalDuration = TimeUtils.getTimeSpan(item.condition.getSunSet(), item.condition.getSunRise(), TimeConstants.MSEC);
            // 计算每一个阶段时长，太阳移动图标一共有五个
            long perDuration = totalDuration / 5;
            // 计算当前时间是第几个阶段
            long curIndex = TimeUtils.getTimeSpan(System.currentTimeMillis(), TimeUtils.string2Millis(item.condition.getSunRise()), TimeConstants.MSEC) / perDuration;
            //根据阶段设置太阳图标
            if (curIndex == 0) {
                // Daylight is split into five equal stages. With 12 hours of daylight each stage
                // is 144 minutes, so 300 minutes after sunrise gives index 2 and ic_sun_3. Index 5
                // only occurs at the exact sunset instant and falls through to ic_sun_5.
                holder.sunIcon.setImageResource(R.drawable.ic_sun_1);
            } else if (curIndex == 1) {
                holder.sunIcon.setImageResource(R.drawable.ic_sun_2);
            } else if (curIndex == 2) {
                holder.sunIcon.setImageResource(R.drawable.ic_sun_3);
            } else if (curIndex == 3) {
                holder.sunIcon.setImageResource(R.drawable.ic_sun_4);
            } else {
                holder.sunIcon.setImageResource(R.drawable.ic_sun_5);
            }
        } else {
            // Any time before sunrise or after sunset shows the moon.
            holder.sunIcon.setImageResource(R.drawable.ic_moon);
        }

        // 计算总时长，日出到日落的时长
        long totalMinutes = TimeUtils.getTimeSpan(item.condition.getSunSet(), item.condition.getSunRise(), TimeConstants.MIN);
        // 计算当前时间与日落之间的时长
        long minutesToSunset = TimeUtils.getTimeSpan(TimeUtils.string2Millis(item.condition.getSunSet()), System.currentTimeMillis(), TimeConstants.MIN);

        // 设置剩余时长
        if (minutesToSunset > 0) {
            // The minutes left are shown as whole hours rounded down, so
            // 150 minutes shows "2".
            holder.hourText.setText(String.valueOf(minutesToSunset / 60));
            // Before sunrise the minutes left exceed the daylight length, so progress is pinned at
            // 100. Otherwise, with 720 daylight minutes and 180 left, progress is 100 - 25 = 75.
            if (minutesToSunset >= totalMinutes) {
                holder.sunProgress.setProgress(100);
            } else {
                holder.sunProgress.setProgress(100 - (int) (((float) minutesToSunset / totalMinutes) * 100));
            }
        } else {
            // Minutes are truncated, so less than a minute before sunset already counts as zero,
            // and at or after sunset the progress is full.
            holder.hourText.setText("0");
            holder.sunProgress.setProgress(100);
        }

        // 设置日出日落时间
        holder.sunriseText.setVisibility(View.VISIBLE);
        holder.sunsetText.setVisibility(View.VISIBLE);
        // For a value laid out as yyyy-MM-dd HH:mm:ss, characters 11 to 15 are the HH:mm clock
        // time.
        holder.sunsetText.setText(item.condition.getSunSet().substring(11, 16));
        holder.sunriseText.setText(item.condition.getSunRise().substring(11, 16));

        // 设置温度
        holder.tempText.setText(resources.getString(R.string.tigan_temp, item.condition.getRealFeel()));

        // 设置湿度
        holder.humidityText.setText(item.condition.getHumidity() + "%");

        // 设置气压
        holder.pressureText.setText(formatPressure(item.condition.getPressure()));

        // Formats the same real-feel value as tempText, this time through the weather_temp_du
        // string resource.
        holder.realFeelText.setText(resources.getString(R.string.weather_temp_du, item.condition.getRealFeel()));

    }

    /**
     * 将气压值除以1000并格式化为 kPa
     */
    public static String formatPressure(String str) {
        // A missing pressure shows "--" instead of a unit with no number.
        if (str == null || str.isEmpty()) {
            return "--";
        }
        try {
            // A reading of "101325" becomes 101.325 and is rounded to one decimal, giving "101.3
            // kPa".
            double number = Double.parseDouble(str) / 1000;
            // Locale.US keeps the decimal point a dot, whatever the device locale.
            String formattedStr = String.format(Locale.US, "%.1f", number);
            return formattedStr + " kPa";
        } catch (NumberFormatException e) {
            // A value that does not parse is shown as-is with the unit appended.
            return str + " kPa";
        }
    }


    public static class SunViewHolder extends RecyclerView.ViewHolder {

        public ImageView sunIcon;
        public TextView sunriseText;
        public TextView sunsetText;
        public TextView tempText;
        public TextView humidityText;
        public TextView pressureText;

        public TextView realFeelText;

        /**
         * Takes a 0 to 100 progress value for how much of the daylight has elapsed.
         */
        public CircleProgressView sunProgress;

        public TextView hourText;

        public SunViewHolder(View itemView) {
            super(itemView);
            sunIcon = itemView.findViewById(R.id.iv_sun);
            sunriseText = itemView.findViewById(R.id.tv_sunrise);
            sunsetText = itemView.findViewById(R.id.tv_sunset);
            tempText = itemView.findViewById(R.id.tv_temp);
            humidityText = itemView.findViewById(R.id.tv_humidity);
            pressureText = itemView.findViewById(R.id.tv_pressure);
            realFeelText = itemView.findViewById(R.id.tv_realfeel);

            sunProgress = itemView.findViewById(R.id.sun_progress);

            hourText = itemView.findViewById(R.id.tv_hour);
        }

    }

}
