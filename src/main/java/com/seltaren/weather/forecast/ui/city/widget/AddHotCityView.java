/*
 * Shows a row of four hot-city labels and adds the tapped city to the saved list. A tap looks the
 * city up in CityRepository by the label text with "市" appended, then adds it to AddedCityStore. A
 * successful add opens MainActivity with the add_city flag; an already added city shows a toast
 * instead. Only the AttributeSet constructor calls initView, so a view built with the one-argument
 * constructor has no children and no click listeners.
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

public class AddHotCityView extends LinearLayout implements View.OnClickListener {
    public AddHotCityView(Context context) {
        super(context);
    }


    /**
     * Inflates the layout into this view and registers this view as the click listener of each of
     * the four labels.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_add_hot_city, this);
        rootView.findViewById(R.id.tv_bj).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sh).setOnClickListener(this);
        rootView.findViewById(R.id.tv_gz).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sz).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because only the four label views registered in initView send clicks
        // here.
        TextView textView = (TextView) v;
        LogConfig.logDebug(textView.getText().toString());
        // The suffix is appended because the label text alone is not the district key used for
        // lookup.
        City city = CityRepository.getInstance().findCityByDistrict(textView.getText().toString() + "市");
        // An unknown city is ignored with no feedback.
        if (city != null) {
            // A false result from addCity means the city was already saved, which gives the toast
            // below.
            if (AddedCityStore.getInstance().addCity(city)) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("add_city", true);
                getContext().startActivity(intent);
            } else {
                Toast.makeText(getContext(), "该城市已经添加", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public AddHotCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


}
