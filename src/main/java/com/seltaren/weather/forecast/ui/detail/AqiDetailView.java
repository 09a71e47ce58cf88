/*
 * A compound row for one pollutant: it inflates view_aqi_detail into itself, takes its two labels
 * and line visibility from XML attributes, and setAqiData later fills in the value and a status
 * icon. The child fields are bound in init, which only the attribute-taking constructor calls.
 */
package com.seltaren.weather.forecast.ui.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.wolf.weather.R;

import app.util.WeatherUtils;

public class AqiDetailView extends RelativeLayout {

    public TextView firstText;
    public TextView secondText;
    public TextView valueText;
    public ImageView statusIcon;

    public AqiDetailView(Context context) {
        super(context);
    }

    public AqiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout directly to this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_aqi_detail, this);
        firstText = view.findViewById(R.id.tv_First_text);
        secondText = view.findViewById(R.id.tv_second_text);
        valueText = view.findViewById(R.id.tv_value);
        statusIcon = view.findViewById(R.id.iv_status);

        // The bottom line is shown unless it is turned off.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AqiDetailView);
        if (array != null) {
            firstText.setText(array.getString(R.styleable.AqiDetailView_aqi_first_text));
            secondText.setText(array.getString(R.styleable.AqiDetailView_aqi_second_text));

            boolean showBottomLine = array.getBoolean(R.styleable.AqiDetailView_aqi_show_line, true);
            view.findViewById(R.id.line).setVisibility(showBottomLine ? View.VISIBLE : GONE);

            array.recycle();
        }
    }

    /**
     * 外部设置污染物数值
     */
    public void setAqiData(String value) {
        // The value text is set as received. For example, "35" picks its icon as is, while "0.6"
        // rounds to 1 and the icon for "1" is used.
        valueText.setText(value);

        // The icon is chosen from the value shown as text; a decimal one (CO "0.6") is rounded first.
        statusIcon.setImageResource(WeatherUtils.getAirQualityOvalBackground(value != null && value.contains(".") ? String.valueOf(Math.round(Double.parseDouble(value))) : value)); // 根据不同状态设置图标
    }
}
