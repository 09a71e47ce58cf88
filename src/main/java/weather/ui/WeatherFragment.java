/*
 * Shows one weather page for a located position, a marked point or a chosen city, picked by the
 * "type" argument and an optional serialized city or mark. onViewCreated sets up the RecyclerView
 * with one binder per item class, starts requestWeather through WeatherPresenter, and subscribes
 * to update and scroll-top events on AppEventBus. The presenter calls back into showWeather, which
 * rebuilds the whole item list, records a map point, stamps the refresh time and posts today's
 * forecast. It then calls loadData, whose life indexes showIndexes appends at the end.
 * Pull-to-refresh calls requestWeather again only when the stored refresh time is at least five
 * minutes old.
 */
package weather.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.AdBinder;
import ad.AdItem;

import app.AppContextProvider;

import app.fragment.BaseFragment;
import app.fragment.FragmentViewHolder;

import app.state.AppState;
import app.state.MapPointStore;
import app.state.SettingsStore;
import app.state.WallpaperManager;

import app.util.AppEventBus;
import app.util.LogConfig;

import app.weather.home.DailyForecastBinder;
import app.weather.home.ForecastItem;
import app.weather.home.ForecastListBinder;
import app.weather.home.AqiItem;
import app.weather.home.AqiViewBinder;
import app.weather.home.HomeWeatherData;
import app.weather.home.HourlyForecastAdapter;
import app.weather.home.HourlyItem;
import app.weather.home.LifeIndexAdapter;
import app.weather.home.LifeIndexList;
import app.weather.home.NativeAdViewBinder;
import app.weather.home.SunAdapter;
import app.weather.home.SunInfoItem;
import app.weather.home.TitleViewBinder;
import app.weather.home.TopWeatherItemBinder;
import app.weather.home.WebBinder;
import app.weather.home.WebItem;
import app.weather.home.WeatherPageData;

import cc.wolf.weather.R;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;
import com.seltaren.weather.forecast.bean.IndexBean;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean;
import com.seltaren.weather.forecast.ui.city.City;

import cache.WeatherCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import event.ForecastUpdateEvent;
import event.LocationChangedEvent;
import event.RefreshEvent;
import event.ScrollTopEvent;
import event.WeatherUpdateEvent;

import io.reactivex.disposables.CompositeDisposable;

import record.ListedCity;
import record.WeatherInfo;

import scroll.ScrollProgressEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class WeatherFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WeatherContract.View {

    public RecyclerView recyclerView;
    public ImageView addressIcon;
    public TextView addressView;
    public SwipeRefreshLayout refreshLayout;

    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Backing list of the adapter. Each entry's class picks its binder, so plain Strings become
     * section titles, and after showWeather has run entry 0 is always the WeatherPageData.
     */
    public Items items = new Items();
    public int type;
    public City city;
    public LocalMarkCityBean.MarkCityBean markCity;

    /**
     * Kept as a field so the scroll listener can call release on it whenever scrolling stops.
     */
    public NativeAdViewBinder adBinder;
    public WeatherPresenter presenter;
    /**
     * These values are stored under "type". They pick the request in requestWeather, the key in
     * getLocationKey and the address shown, and showWeather copies them into
     * WeatherPageData.type.
     */
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_MARK = 2;
    public static final int TYPE_CITY = 3;

    /**
     * Running sum of every vertical scroll delta since setupScrollListener ran, used only to scale
     * ScrollProgressEvent.
     */
    public int totalDy = 0;
    /**
     * Direction of the latest onScrolled call; true only when dy was positive.
     */
    public boolean scrollingDown;
    /**
     * Holds the two event-bus subscriptions made in onViewCreated so onDestroy can end them.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One record reused for every load: requestWeather fills the place fields, showWeather adds
     * the condition id and temperature, and recordWeather hands it to MapPointStore.
     */
    public ListedCity trackData = new ListedCity();

    /**
     * Carries only the type, so city and markCity stay null and requestWeather issues a request
     * only for TYPE_LOCATION.
     */
    public static WeatherFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The mark is stored under "mark" and read back in onViewCreated; updateAddress shows it only
     * when city is null.
     */
    public static WeatherFragment newMarkInstance(int type, LocalMarkCityBean.MarkCityBean city) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("mark", city);
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The city must give a numeric getCityid, because requestWeather and loadData parse it with
     * Integer.valueOf.
     */
    public static WeatherFragment newCityInstance(int type, City city) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("city", city);
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }

    /**
     * Must run before any entry is added, since the adapter picks each entry's binder from the
     * class registered here.
     */
    public final void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setItemPrefetchEnabled(true);
        manager.setInitialPrefetchItemCount(5);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(40);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setHasFixedSize(true);
        adapter.setItems(items);
        adBinder = new NativeAdViewBinder();
        adapter.register(WeatherPageData.class, new TopWeatherItemBinder());
        adapter.register(SunInfoItem.class, new SunAdapter());
        adapter.register(String.class, new TitleViewBinder());
        adapter.register(HourlyItem.class, new HourlyForecastAdapter());
        adapter.register(AqiItem.class, new AqiViewBinder());
        adapter.register(ForecastItem.class, new DailyForecastBinder());
        adapter.register(LifeIndexList.class, new LifeIndexAdapter());
        adapter.register(WebItem.class, new WebBinder());
        // Two classes named AdItem are registered: the one from app.weather.home goes to the
        // shared adBinder, the one from the ad package to a new AdBinder.
        adapter.register(app.weather.home.AdItem.class, adBinder);
        adapter.register(HomeWeatherData.class, new ForecastListBinder());
        adapter.register(AdItem.class, new AdBinder());
    }

    /**
     * Relies on showWeather always adding the WeatherPageData first; before the first showWeather
     * the list is empty and the event is dropped.
     */
    public final void onUpdateEvent(WeatherUpdateEvent event) throws Exception {
        if (!items.isEmpty()) {
            WeatherPageData pageItem = (WeatherPageData) items.get(0);
            pageItem.updateText = event.text;
            adapter.notifyItemChanged(0, pageItem);
        }

    }

    /**
     * Null until onViewCreated has run.
     */
    public final void onScrollTopEvent(ScrollTopEvent event) throws Exception {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Runs two seconds after a refresh that came too soon to request. It stops the spinner, stamps
     * a new refresh time and posts the same update text showWeather writes, which onUpdateEvent
     * then puts on the page.
     */
    public final void onRefreshDone(Long aLong) throws Exception {
        refreshLayout.setRefreshing(false);
        SettingsStore.getInstance().setRefreshTime(System.currentTimeMillis());
        AppEventBus.getInstance().post(new WeatherUpdateEvent("刚刚更新"));
    }

    /**
     * Target of the 1 ms timer in showWeather; the Long tick is not used.
     */
    public final void notifyAdapter(Long aLong) throws Exception {
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the event-bus subscriptions so events no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onViewCreated(FragmentViewHolder holder, View view) {
        presenter = new WeatherPresenter(this);
        // Without arguments type stays 0, which matches none of the TYPE_ values, so
        // requestWeather and loadData send nothing.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            city = (City) getArguments().getSerializable("city");
            markCity = (LocalMarkCityBean.MarkCityBean) getArguments().getSerializable("mark");
        }
        recyclerView = holder.getView(R.id.recycler);
        addressView = holder.getView(R.id.tv_address);
        addressIcon = holder.getView(R.id.iv_address);
        refreshLayout = holder.getView(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        initRecycler();
        // Set by hand because setRefreshing does not call onRefresh; showWeather or hideRefresh
        // turns it off.
        refreshLayout.setRefreshing(true);
        requestWeather();

        disposables.add(AppEventBus
                .getInstance()
                .toObservable(WeatherUpdateEvent.class)
                .subscribe(this::onUpdateEvent));

        disposables.add(AppEventBus
                .getInstance()
                .toObservable(ScrollTopEvent.class)
                .subscribe(this::onScrollTopEvent));

        setupScrollListener();
    }

    /**
     * Null-checked so a call arriving before onViewCreated has set refreshLayout does nothing.
     */
    @Override
    public void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // On a location page with location permission refused, a LocationChangedEvent is posted
        // whatever the time check below decides.
        if (type == TYPE_LOCATION && SettingsStore.getInstance().isLocationPermissionDenied()) {
            AppEventBus.getInstance().post(new LocationChangedEvent());
        }

        // Minutes between now and the stored refresh time. For example, a refresh 3 minutes ago
        // gives 3, so no request is made.
        long minutes = TimeUtils.getTimeSpan(System.currentTimeMillis(), SettingsStore.getInstance().getRefreshTime(), TimeConstants.MIN);
        // Seven minutes since the last stamp, for example, triggers requestWeather; anything under
        // five sends no request and only runs onRefreshDone after two seconds.
        if (minutes >= 5) {
            requestWeather();
        } else {
            Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRefreshDone);
        }
    }

    /**
     * Only the location page caches its indexes, which loadData reads back when told the data came
     * from cache.
     */
    @Override
    public void showIndexes(List<IndexBean> indexes) {
        if (type == TYPE_LOCATION) {
            WeatherCache.getInstance().setIndexes(indexes);
        }
        // If a LifeIndexList is already present its indexes are replaced and that row redrawn;
        // otherwise a title and the list are appended as the last two rows, so with 8 rows before,
        // rows 8 and 9 are inserted.
        for (Object item : items) {
            if (item instanceof LifeIndexList) {
                ((LifeIndexList) item).indexes = indexes;
                adapter.notifyItemChanged(items.indexOf(item));
                return;
            }
        }
        items.add("生活指数");
        items.add(new LifeIndexList(indexes));
        adapter.notifyItemRangeInserted(items.size() - 2, 2);
    }

    /**
     * Rebuilds the list from scratch: page header, an ad row when AppState is enabled, details
     * title and sun info, 24-hour title and hourly row, then 15-day title and forecast data. The
     * index rows follow through loadData. It then records the map point, stamps the refresh time,
     * sets the address and posts today's forecast.
     */
    @Override
    public void showWeather(Forecast15daysBean forecast15daysBeans, Forecast24hoursBean forecast24hoursBean, ConditionsBean conditionsBean, Aqiforecast5daysBean aqiforecast5DaysBean, boolean isFromCache) {
        // Without a current condition nothing is drawn and the list is left as it is.
        if (conditionsBean.getData() == null || conditionsBean.getData().getCondition() == null) {
            hideRefresh();
            return;
        }
        // Dark mode follows today's sunrise and sunset before any row is built.
        WallpaperManager.getInstance().updateDarkModeByTime(conditionsBean.getData().getCondition().getSunRise(), conditionsBean.getData().getCondition().getSunSet());
        items.clear();
        // Only the location page feeds WeatherCache, matching showIndexes.
        if (type == TYPE_LOCATION) {
            WeatherCache.getInstance().update(conditionsBean, forecast15daysBeans, aqiforecast5DaysBean);
        }
        WeatherInfo info = new WeatherInfo();
        info.address = SettingsStore.getInstance().getSubLocationCity();
        info.iconCode = conditionsBean.getData().getCondition().getIcon();
        WeatherPageData pageItem = new WeatherPageData();
        pageItem.type = type;
        pageItem.updateText = "刚刚更新";
        // City wins over markCity when both are set.
        if (city != null) {
            pageItem.city = city;
        } else if (markCity != null) {
            pageItem.markCity = markCity;
        }
        pageItem.condition = conditionsBean.getData().getCondition();
        // A 15-day response without data leaves forecast15Days unset but still draws the page.
        if (forecast15daysBeans.getData() != null) {
            pageItem.forecast15Days = forecast15daysBeans.getData().getForecast();
        }
        pageItem.aqiForecast5Days = aqiforecast5DaysBean.getData().getAqiForecast();
        pageItem.forecast24Hours = forecast24hoursBean;
        items.add(pageItem);

        if (AppState.getInstance().isEnabled()) {
            items.add(new app.weather.home.AdItem());
        }

        items.add("天气详情");
        items.add(new SunInfoItem(conditionsBean.getData().getCondition()));
        items.add("24 小时天气");
        List<Integer> temps = new ArrayList<>();
        List<String> pops = new ArrayList<>();
        List<String> iconNames = new ArrayList<>();
        List<String> hourStr = new ArrayList<>();
        // Today's date in the same yyyy-MM-dd form as the hourly entries, compared as a string.
        String date = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hourly entries dated today are kept only from the current hour on, while every entry on
        // another date is kept; at 14:00, today's hour 13 is dropped and hour 14 kept. The day
        // icon is used unless it is null, then the night icon.
        if (forecast24hoursBean.getData() != null) {
            for (Forecast24hoursBean.DataBean.HourlyBean bean : forecast24hoursBean.getData().getHourly()) {
                if (date.equals(bean.getDate())) {
                    if (hour <= Integer.parseInt(bean.getHour())) {
                        temps.add(Integer.valueOf(bean.getTemp()));
                        pops.add(bean.getPop());
                        iconNames.add(bean.getIconDay() != null ? bean.getIconDay() : bean.getIconNight());
                        hourStr.add(bean.getHour());
                    }
                } else {
                    temps.add(Integer.valueOf(bean.getTemp()));
                    pops.add(bean.getPop());
                    iconNames.add(bean.getIconDay() != null ? bean.getIconDay() : bean.getIconNight());
                    hourStr.add(bean.getHour());
                }
            }
        }
        // The four lists stay index-aligned because each kept entry adds to all of them at once.
        items.add(new HourlyItem(temps, pops, iconNames, hourStr));

        int index = -1;
        String nowDate = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        // The first AQI entry dated today is used. If none matches, info.airQuality stays unset.
        for (int i = 0; i < aqiforecast5DaysBean.getData().getAqiForecast().size(); i++) {
            if (nowDate.equals(aqiforecast5DaysBean.getData().getAqiForecast().get(i).getDate())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            info.airQuality = String.valueOf(aqiforecast5DaysBean.getData().getAqiForecast().get(index).getValue());
        }

        // Unlike the AQI loop this one does not break, so if several entries are dated today the
        // last is used; with none, tempDesc stays empty.
        index = -1;
        String tempDesc = "";
        for (int i = 0; forecast15daysBeans.getData() != null && i < forecast15daysBeans.getData().getForecast().size(); i++) {
            if (nowDate.equals(forecast15daysBeans.getData().getForecast().get(i).getPredictDate())) {
                index = i;
            }
        }
        if (index != -1) {
            Forecast15daysBean.DataBean.ForecastBean bean = forecast15daysBeans.getData().getForecast().get(index);
            Context context = AppContextProvider.appContext;
            // tempDesc gets the same night-to-day temperature text as info.temperature and is
            // later stored by recordWeather.
            info.temperature = tempDesc = context.getString(R.string.weather_15_temp, bean.getTempNight(), bean.getTempDay());
            Resources resources = context.getResources();
            info.wind = resources.getString(R.string.wind_level, bean.getWindDirDay(), bean.getWindLevelDay());
            trackData.setConditionId(bean.getConditionIdDay());
        }

        items.add("15 日天气预报");
        HomeWeatherData forecastData = new HomeWeatherData();
        // The forecast row gets an empty list when the 15-day response has no data.
        forecastData.forecastDays = forecast15daysBeans.getData() != null ? forecast15daysBeans.getData().getForecast() : new ArrayList<>();
        forecastData.aqiDays = aqiforecast5DaysBean.getData().getAqiForecast();
        items.add(forecastData);
        // delay
        Observable.timer(1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::notifyAdapter);
        // WeatherPresenter always passes false for isFromCache, so from there loadData always goes
        // through the presenter.
        loadData(isFromCache);

        refreshLayout.setRefreshing(false);
        recordWeather(tempDesc, conditionsBean.getData().getCondition().getConditionId());
        // This stamp is what onRefresh measures its five minutes from.
        SettingsStore.getInstance().setRefreshTime(System.currentTimeMillis());
        updateAddress();
        postTodayForecast(conditionsBean, forecast15daysBeans, type == TYPE_CITY);
    }

    public final void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 向下滚动并停在底部时发送刷新事件
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingDown) {
                    // The bottom counts as reached when offset plus visible extent covers the full
                    // range, e.g. offset 1500 and extent 500 against range 2000.
                    if (recyclerView.computeVerticalScrollOffset() + WeatherFragment.this.recyclerView.computeVerticalScrollExtent() >=
                            recyclerView.computeVerticalScrollRange()) {
                        AppEventBus.getInstance().post(new RefreshEvent());
                    }
                }

                // Every stop releases the shared native-ad binder, whether or not the list is at
                // the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adBinder.release();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // totalDy can go negative; its magnitude divided by 10 is the progress, so 350 or
                // -350 gives 35, and any magnitude over 1000 is capped at 100.
                scrollingDown = dy > 0;
                totalDy += dy;
                if (Math.abs(totalDy) > 1000) {
                    AppEventBus.getInstance().post(new ScrollProgressEvent(100));
                } else {
                    AppEventBus.getInstance().post(new ScrollProgressEvent(Math.abs(totalDy) / 10));
                }
            }
        });
    }

    /**
     * A mark at lat "31.2" and lng "121.4" gives "mark:31.2,121.4"; a city or mark page whose
     * object is null falls through to "unknown".
     */
    public final String getLocationKey() {
        if (type == TYPE_LOCATION) {
            return "location";
        }
        if (type == TYPE_MARK && markCity != null) {
            return "mark:" + markCity.getLat() + "," + markCity.getLng();
        }
        if (type == TYPE_CITY && city != null) {
            return "city:" + city.getCityid();
        }
        return "unknown";
    }

    /**
     * The cache shortcut needs both isFromCache and an index cache in WeatherCache, and then shows
     * those indexes whatever the page type. Otherwise the request uses the same source as
     * requestWeather.
     */
    public final void loadData(boolean isFromCache) {
        if (isFromCache) {
            if (WeatherCache.getInstance().getIndexCache() != null) {
                showIndexes(WeatherCache.getInstance().getIndexCache().indexes);
                return;
            }
        }
        if (type == TYPE_LOCATION) {
            presenter.loadLocationIndex(SettingsStore.getInstance().getLatitude(), SettingsStore.getInstance().getLongitude());
        } else if (type == TYPE_CITY && city != null) {
            presenter.loadCityIndex(Integer.valueOf(city.getCityid()));
        } else if (type == TYPE_MARK && markCity != null) {
            presenter.loadLocationIndex(markCity.getLat(), markCity.getLng());
        }
    }

    /**
     * Returns early when detached, since getActivity is null then.
     */
    public final void updateAddress() {
        if (getActivity() == null) {
            return;
        }
        // Only the location address goes through setBoldText; city and mark text is set plain.
        if (type == TYPE_LOCATION) {
            addressIcon.setImageResource(R.drawable.ic_location);
            LogConfig.logDebug("setAddress 1 " + SettingsStore.getInstance().getSubLocationCity());
            setBoldText(addressView, SettingsStore.getInstance().getSubLocationCity());
        } else if (city != null) {
            addressIcon.setImageResource(R.drawable.ic_add_small);
            // Equal province and district names are shown once, so both "X" gives "X" rather than
            // "X X".
            if (city.getProvinceName().equals(city.getDistrictName())) {
                LogConfig.logDebug("setAddress 2 " + city.getDistrictName());
                addressView.setText(city.getDistrictName());
            } else {
                LogConfig.logDebug("setAddress 3 " + city.getProvinceName() + " " + city.getDistrictName());
                addressView.setText(city.getProvinceName() + " " + city.getDistrictName());
            }
        } else if (markCity != null) {
            addressIcon.setImageResource(R.drawable.ic_mark);
            LogConfig.logDebug("setAddress 4 " + markCity.getSub_location());
            addressView.setText(markCity.getSub_location());
        }
    }

    /**
     * The same trackData object is passed each time, carrying place fields from requestWeather and
     * the condition id set in showWeather.
     */
    public final void recordWeather(String tempDesc, String conditionId) {
        trackData.setTemperature(tempDesc);
        MapPointStore.getInstance().addPoint(trackData);
    }

    /**
     * Posts only the first forecast dated today, and nothing at all for missing data or a null or
     * empty list.
     */
    public final void postTodayForecast(ConditionsBean conditionsBean, Forecast15daysBean forecast15daysBeans, boolean isCityPage) {
        String todayStr = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        if (forecast15daysBeans.getData() == null || forecast15daysBeans.getData().getForecast() == null || forecast15daysBeans.getData().getForecast().isEmpty()) {
            return;
        }
        for (int i = 0; i < forecast15daysBeans.getData().getForecast().size(); i++) {
            Forecast15daysBean.DataBean.ForecastBean item = forecast15daysBeans.getData().getForecast().get(i);
            if (todayStr.equals(item.getPredictDate())) {
                // The third argument is always true here, and getLocationKey tags the event with
                // this page's key.
                AppEventBus.getInstance().post(new ForecastUpdateEvent(conditionsBean, item, true, getLocationKey()));
                break;
            }
        }
    }

    /**
     * Bolds the text up to the first space, or all of it when there is no space or it sits at
     * index 0: "ab cd" bolds "ab", " ab" bolds everything.
     */
    public final void setBoldText(TextView textView, String text) {
        if (text == null || text.isEmpty()) {
            textView.setText("");
            return;
        }

        SpannableString spannableString = new SpannableString(text);

        int firstSpaceIndex = text.indexOf(' ');

        if (firstSpaceIndex > 0) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, firstSpaceIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }

    /**
     * Fills trackData's place fields from the same source the request uses; a city or mark page
     * without its object sends nothing.
     */
    public final void requestWeather() {
        trackData.setType(type);
        if (type == TYPE_LOCATION) {
            trackData.setLat(SettingsStore.getInstance().getLatitude());
            trackData.setLng(SettingsStore.getInstance().getLongitude());
            trackData.setLocation(SettingsStore.getInstance().getLocationCity());
            trackData.setSubLocation(SettingsStore.getInstance().getSubLocationCity());
            presenter.loadLocationWeather(SettingsStore.getInstance().getLatitude(), SettingsStore.getInstance().getLongitude(), true);
        } else if (type == TYPE_CITY && city != null) {
            // City pages set no coordinates in trackData, only the id and district.
            presenter.loadCityWeather(Integer.valueOf(city.getCityid()));
            trackData.setCityId(city.getCityid());
            trackData.setSubLocation(city.getDistrictName());
        } else if (type == TYPE_MARK && markCity != null) {
            presenter.loadLocationWeather(markCity.getLat(), markCity.getLng(), false);
            trackData.setLat(markCity.getLat());
            trackData.setLng(markCity.getLng());
            trackData.setLocation(markCity.getLocation());
            trackData.setSubLocation(markCity.getSub_location());
        }
    }
}
