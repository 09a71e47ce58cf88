/*
 * Shows the user's cities as one list: the current location first, then marked points that differ
 * from it, then cities added from search, each with cached weather, and a final add row. An edit
 * toggle switches the row binder into edit mode, where tapping a row toggles the location mark or
 * deletes a marked or added city from its store and from the map points. Edits only set
 * dataChanged during the session; one CityListChangedEvent is posted from onDestroy so other
 * screens rebuild once.
 */
package com.seltaren.weather.forecast.ui.city;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.base.BaseActivity;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean;

import app.fragment.FragmentViewHolder;
import app.state.AddedCityStore;
import app.state.MapPointStore;
import app.state.MarkCityStore;
import app.state.SettingsStore;
import app.state.WallpaperManager;
import app.util.AppEventBus;
import app.util.GsonUtil;
import app.util.LogConfig;

import cache.CacheUtils;

import event.CityListChangedEvent;

import record.ListedCity;

import citylist.CityItemListener;

import ui.city.AddCityViewBinder;
import ui.city.CityListViewBinder;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.Items;

public class CityListActivity extends BaseActivity implements CityItemListener {

    public RecyclerView recyclerView;
    /**
     * Kept as a field so the edit button can flip its editing mode and read it back for the button
     * label.
     */
    public CityListViewBinder cityBinder;

    public me.drakeet.multitype.MultiTypeAdapter adapter = new me.drakeet.multitype.MultiTypeAdapter();
    public Items cityItems = new Items();
    /**
     * Set by any edit in onCityEdited and read in onDestroy to decide whether to post the change
     * event.
     */
    public boolean dataChanged = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    public void bindContent(FragmentViewHolder holder, View view) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(false)
                .init();

        holder.getView(R.id.iv_back).setOnClickListener(this::onBackClick);
        holder.getView(R.id.tv_edit).setOnClickListener(this::onEditClick);

        // Setup RecyclerView
        recyclerView = holder.getView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Register Adapters
        cityBinder = new CityListViewBinder();
        cityBinder.setListener(this);
        adapter.register(ListedCity.class, cityBinder);
        adapter.register(String.class, new AddCityViewBinder());

        // Build city list
        List<ListedCity> cities = buildCityList();

        // 当前定位已被标记时，将列表第一个城市设为已标记
        if (MarkCityStore.getInstance().isCurrentLocationMarked() && !cities.isEmpty()) {
            // Index 0 is the current location only when stored coordinates exist, because
            // buildCityList adds it first in that case.
            cities.get(0).setMarked(true);
        }

        cityItems.addAll(cities);
        // A String entry, drawn by the AddCityViewBinder registered for String, always forms the
        // last row after every city.
        cityItems.add("111");
        adapter.setItems(cityItems);
        adapter.notifyDataSetChanged();

        // Load wallpaper
        ImageView wallpaper = holder.getView(R.id.image);
        wallpaper.setImageResource(WallpaperManager.getInstance().getWallpaperResId());
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onEditClick(View view) {
        // A full refresh is needed because every row's look depends on the binder's editing flag;
        // the label then switches between its two texts.
        cityBinder.setEditing(!cityBinder.isEditing());
        adapter.notifyDataSetChanged();
        getViewHolder().setText(cityBinder.isEditing() ? "完成" : "编辑", R.id.tv_edit);
    }

    /**
     * 加载天气信息并设置到城市对象中
     */
    public final void loadWeatherInfo(ListedCity city, String cacheKey) {
        // Any parse or cache failure leaves whatever was already set, so a condition id set before
        // a forecast error is kept.
        try {
            // 读取实况天气缓存
            String conditionCache = CacheUtils.get("condition", cacheKey);
            // The section name plus the key from buildCityList pick the cache entry; an empty or
            // missing entry leaves the condition id unset.
            if (!TextUtils.isEmpty(conditionCache)) {
                ConditionsBean conditionsBean = GsonUtil.fromJson(conditionCache, ConditionsBean.class);
                // Each level of the parsed bean may be null when the cached JSON lacks it, so all
                // are checked before reading.
                if (conditionsBean != null && conditionsBean.getData() != null && conditionsBean.getData().getCondition() != null) {
                    city.setConditionId(conditionsBean.getData().getCondition().getConditionId());
                }
            }

            // 读取预报缓存
            String forecastCache = CacheUtils.get("forecast15days", cacheKey);
            if (!TextUtils.isEmpty(forecastCache)) {
                Forecast15daysBean forecastBean = GsonUtil.fromJson(forecastCache, Forecast15daysBean.class);
                if (forecastBean != null && forecastBean.getData() != null && forecastBean.getData().getForecast() != null) {
                    // 查找当前日期的预报数据（今天日期）
                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
                    // Uses the device's default time zone to build today's date in the yyyy-MM-dd
                    // form compared below.
                    String today = sdf.format(new java.util.Date());

                    for (com.seltaren.weather.forecast.bean.Forecast15daysBean.DataBean.ForecastBean forecast
                            : forecastBean.getData().getForecast()) {
                        if (today.equals(forecast.getPredictDate())) {
                            // Night first: tempNight 18 and tempDay 26 give "18~26°C". If no
                            // forecast carries today's date, the temperature is left unset.
                            String temperatureRange = forecast.getTempNight() + "~" + forecast.getTempDay() + "°C";
                            city.setTemperature(temperatureRange);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 忽略异常，保持默认值
        }
    }

    public final List<ListedCity> buildCityList() {
        List<ListedCity> cities = new ArrayList<>();

        // Add current location city first
        String latitude = SettingsStore.getInstance().getLatitude();
        String longitude = SettingsStore.getInstance().getLongitude();
        // Coordinates are stored as strings; the location row is added only when both are
        // non-empty.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            ListedCity currentCity = new ListedCity();
            // Types 1, 2 and 3 mark location, marked and added rows; onCityEdited branches on
            // these values.
            currentCity.setType(1);
            currentCity.setLat(latitude);
            currentCity.setLng(longitude);
            currentCity.setLocation(SettingsStore.getInstance().getLocationCity());
            currentCity.setSubLocation(SettingsStore.getInstance().getSubLocationCity());
            // 加载天气信息
            String cacheKey = "loc_" + roundCoordinate(latitude) + "_" + roundCoordinate(longitude);
            // Coordinates are snapped by roundCoordinate, so nearby points share one cache key,
            // for example "loc_30.10_120.05" for 30.12 and 120.08.
            loadWeatherInfo(currentCity, cacheKey);
            cities.add(currentCity);
        }

        // Add manually marked cities (excluding the current location)
        LogConfig.logDebug("buildCityList loc=[" + latitude + "," + longitude + "] markCount=" + MarkCityStore.getInstance().getMarkCities().size());
        for (com.seltaren.weather.forecast.bean.LocalMarkCityBean.MarkCityBean markCity :
                MarkCityStore.getInstance().getMarkCities()) {
            LogConfig.logDebug("buildCityList mark=[" + markCity.getLat() + "," + markCity.getLng() + "] isSameLocal="
                    + MarkCityStore.getInstance().isCurrentLocation(markCity));
            // Skip if it's the same as current location
            if (MarkCityStore.getInstance().isCurrentLocation(markCity)) {
                // Skips a marked point that isCurrentLocation treats as the current location, so
                // it does not appear twice.
                continue;
            }
            ListedCity markedCity = new ListedCity();
            markedCity.setType(2);
            markedCity.setLat(markCity.getLat());
            markedCity.setLng(markCity.getLng());
            markedCity.setLocation(markCity.getLocation());
            markedCity.setSubLocation(markCity.getSub_location());
            // 加载天气信息
            String cacheKey = "loc_" + roundCoordinate(markCity.getLat()) + "_" + roundCoordinate(markCity.getLng());
            loadWeatherInfo(markedCity, cacheKey);
            cities.add(markedCity);
        }

        // Add added cities
        for (City city : AddedCityStore.getInstance().getCities()) {
            ListedCity searchedCity = new ListedCity();
            searchedCity.setType(3);
            searchedCity.setCityId(city.getCityid());
            searchedCity.setProvinceName(city.getProvinceName());
            searchedCity.setSubLocation(city.getDistrictName());
            // 加载天气信息
            String cacheKey = "city_" + city.getCityid();
            // Added cities have no coordinates here and are keyed by city id instead.
            loadWeatherInfo(searchedCity, cacheKey);
            cities.add(searchedCity);
        }

        return cities;
    }

    public final String roundCoordinate(String coordinate) {
        try {
            double value = Double.parseDouble(coordinate);
            // Rounds down to a multiple of 0.05: 30.12 times 20 is 602.4, floored to 602 and
            // divided back to 30.10; 120.08 gives 120.05. Negatives move away from zero, so
            // -116.41 becomes -116.45.
            double rounded = Math.floor(value * 20) / 20;
            return String.format(Locale.US, "%.2f", rounded);
        } catch (Exception e) {
            // Unparsable or null input, which makes parseDouble throw, comes back unchanged or as
            // an empty string.
            return coordinate == null ? "" : coordinate;
        }
    }

    @Override
    public void onCitySelected(String cityId) {

    }

    @Override
    public void onCityEdited(ListedCity city, int position) {
        try {
            if (city.getType() == 1) {
                // Toggle current location mark
                if (city.isMarked()) {
                    // Unmarking removes by the row's own coordinates, while marking below stores
                    // the current settings values together with the city names.
                    MarkCityStore.getInstance().removeCurrentLocation(city.getLat(), city.getLng());
                } else {
                    LocalMarkCityBean.MarkCityBean markCity = new LocalMarkCityBean.MarkCityBean(
                            SettingsStore.getInstance().getLatitude(),
                            SettingsStore.getInstance().getLongitude(),
                            SettingsStore.getInstance().getLocationCity(),
                            SettingsStore.getInstance().getSubLocationCity()
                    );
                    MarkCityStore.getInstance().addMarkCity(markCity);
                }
                // Flipped after the store update, and the row is redrawn with the city passed as
                // the change payload.
                city.setMarked(!city.isMarked());
                adapter.notifyItemChanged(position, city);
                dataChanged = true;
            } else if (city.getType() == 2) {
                // Delete marked city
                MarkCityStore.getInstance().removeMarkCityAt(city.getLat(), city.getLng());
                MapPointStore.getInstance().removePoint(city);
                // Guards remove against a position past the end of cityItems.
                if (cityItems.size() > position) {
                    cityItems.remove(position);
                }
                adapter.notifyItemRemoved(position);
                dataChanged = true;
            } else if (city.getType() == 3) {
                // Delete added city
                AddedCityStore.getInstance().removeCityById(city.getCityId());
                // Also dropped from MapPointStore, as for marked cities.
                MapPointStore.getInstance().removePoint(city);
                if (cityItems.size() > position) {
                    cityItems.remove(position);
                }
                adapter.notifyItemRemoved(position);
                dataChanged = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataChanged) {
            // Posted once per screen session, after super.onDestroy, and only if some edit
            // happened.
            AppEventBus.getInstance().post(new CityListChangedEvent());
        }
    }
}
