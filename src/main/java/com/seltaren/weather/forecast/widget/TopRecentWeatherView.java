/*
 * Shows one forecast day as a row: weekday, temperature range, day and night conditions, day wind,
 * an icon and an air-quality badge. initViews inflates the layout into this view and binds the
 * child fields. bindForecast fills them from a forecast entry, and setAqiLevel fills the badge on
 * its own.
 */
package com.seltaren.weather.forecast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.bean.Forecast15daysBean;

import app.util.WeatherUtils;

public class TopRecentWeatherView extends LinearLayout {

    public TextView weekText; // 星期
    public TextView tempText; // 温度
    public TextView conditionText; // 天气状况
    public TextView windText; // 风向风力
    public TextView aqiText; // 空气质量
    public ImageView iconView; //图标

    public TopRecentWeatherView(Context context) {
        super(context);

    }

    public TopRecentWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor inflates the layout, so the child fields are set only when the
        // view is built with attributes.
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_top_recent_weather, this);
        weekText = findViewById(R.id.tv_week);
        tempText = findViewById(R.id.tv_temp);
        conditionText = findViewById(R.id.tv_condition);
        windText = findViewById(R.id.tv_wind);
        aqiText = findViewById(R.id.tv_aqi);
        iconView = findViewById(R.id.iv_icon);
    }

    /**
     * 设置天气信息
     */
    public void bindForecast(Forecast15daysBean.DataBean.ForecastBean bean, String week) {
        weekText.setText(week);
        // The night temperature is passed before the day one into the format string.
        tempText.setText(this.getResources().getString(R.string.weather_temp, bean.getTempNight(), bean.getTempDay()));
        // Equal conditions are shown once; different ones are joined, day first, with a separator
        // character.
        if (bean.getConditionDay().equals(bean.getConditionNight())) {
            conditionText.setText(bean.getConditionDay());
        } else {
            conditionText.setText(bean.getConditionDay() + "转" + bean.getConditionNight());
        }

        windText.setText(this.getResources().getString(R.string.wind_level, bean.getWindDirDay(), bean.getWindLevelDay()));
        // The icon is looked up by a name built from the day condition id, e.g. id 3 gives
        // ic_weather_3.
        iconView.setImageResource(WeatherUtils.getWeatherIconResource("ic_weather_" + bean.getConditionIdDay()));
    }

    public void setAqiLevel(String aqiLevel) {
        // The text and the background both come from the same level string.
        aqiText.setText(WeatherUtils.getAirQualityLevel(aqiLevel));
        aqiText.setBackgroundResource(WeatherUtils.getAirQualityBackground(aqiLevel));
    }
}
