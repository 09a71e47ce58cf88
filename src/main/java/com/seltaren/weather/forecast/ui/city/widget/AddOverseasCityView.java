/*
 * Shows a row of four overseas-city labels and adds the tapped city to the saved list. Unlike the
 * hot-city row, the label text is passed to CityRepository unchanged as the district key. A
 * successful add to AddedCityStore opens MainActivity with the add_city flag, and a duplicate
 * shows a toast. Only the AttributeSet constructor inflates the layout and wires the four labels,
 * so the one-argument constructor yields an empty view.
 */
package com.seltaren.weather.forecast.ui.city.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.ui.city.City;
import com.seltaren.weather.forecast.ui.main.MainActivity;

import app.state.AddedCityStore;
import app.state.CityRepository;

import app.util.LogConfig;

public class AddOverseasCityView extends LinearLayout implements View.OnClickListener {
    public AddOverseasCityView(Context context) {
        super(context);
    }


    /**
     * Inflates the layout into this view and attaches this view as the listener of each overseas
     * label.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_add_overseas_city, this);
        view.findViewById(R.id.tv_ny).setOnClickListener(this);
        view.findViewById(R.id.tv_dj).setOnClickListener(this);
        view.findViewById(R.id.tv_bl).setOnClickListener(this);
        view.findViewById(R.id.tv_ld).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast is valid because only the labels wired in initView deliver clicks.
        TextView textView = (TextView) v;
        LogConfig.logDebug(textView.getText().toString());
        // Looks up by the exact label text, so the text must match a stored district name with no
        // suffix added.
        City city = CityRepository.getInstance().findCityByDistrict(textView.getText().toString());
        // A lookup miss does nothing and shows no message.
        if (city != null) {
            // addCity returns false when the city is already in the store, and the else branch
            // then shows the duplicate toast.
            if (AddedCityStore.getInstance().addCity(city)) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("add_city", true);
                getContext().startActivity(intent);
            } else {
                Toast.makeText(getContext(), "该城市已经添加", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public AddOverseasCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


}
