/*
 * A single day cell of the five-day AQI forecast. Both constructors inflate the layout and look up
 * the four text views. setData then fills in the date, shown as "今天" when it matches the device's
 * current date, and the weekday, AQI value and level. The level label's background is also taken
 * from WeatherUtils for the same value.
 */
package com.seltaren.weather.forecast.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.wolf.weather.R;

import com.blankj.utilcode.util.TimeUtils;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.WeatherUtils;

public class AqiDayView extends LinearLayout {

    public TextView dateView;
    public TextView weekView;
    public TextView aqiView;
    public TextView levelView;


    public AqiDayView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Stores the four text views that setData later fills; setData must not run before this.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_aqi_day, this);
        dateView = rootView.findViewById(R.id.tv_date);
        weekView = rootView.findViewById(R.id.tv_week);
        aqiView = rootView.findViewById(R.id.tv_aqi);
        levelView = rootView.findViewById(R.id.tv_aqi_level);
    }

    public void setData(Aqiforecast5daysBean.DataBean.AqiForecastBean aqiForecastBean) {
        // Today's date is formatted with the same yyyy-MM-dd pattern so the bean date can be
        // compared as a plain string. Any other format never matches.
        String sToday = TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        if (sToday.equals(aqiForecastBean.getDate())) {
            dateView.setText("今天");
        } else {
            // Drops the first five characters, so a yyyy-MM-dd date keeps only its MM-dd part. A
            // string shorter than five characters throws StringIndexOutOfBoundsException.
            dateView.setText(aqiForecastBean.getDate().substring(5));
        }

        // The weekday is parsed from the same date string and pattern, so a date in another format
        // affects this line too.
        String week = TimeUtils.getChineseWeek(aqiForecastBean.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        weekView.setText(week);
        aqiView.setText("AQI:" + aqiForecastBean.getValue());
        // The numeric value is passed as a String to WeatherUtils, which supplies both the level
        // text and, below, its background.
        levelView.setText(WeatherUtils.getAirQualityLevel(String.valueOf(aqiForecastBean.getValue())));
        levelView.setBackgroundResource(WeatherUtils.getAirQualityBackground(String.valueOf(aqiForecastBean.getValue())));
    }


    public AqiDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


}
