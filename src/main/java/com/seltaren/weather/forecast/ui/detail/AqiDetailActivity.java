/*
 * Shows an air-quality detail screen: a forecast strip of up to five days passed in through the
 * Intent, the current pollutant readings looked up by coordinates or city id, and an optional
 * express ad. start() packs the forecast list, coordinates, lookup type, city name and city id
 * into one Bundle stored under "bundle". bindContent reads that Bundle back, renders the day
 * strip, sets the title, calls loadAqiData and, when AppState is enabled, calls loadExpressAd. The
 * loaded ad is kept in expressAd, which is replaced on each successful load and destroyed in
 * onDestroy.
 */
package com.seltaren.weather.forecast.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.wolf.weather.R;

import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.seltaren.weather.forecast.base.BaseActivity;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.CurrentAqiBean;

import app.api.ConditionResult;
import app.api.ObjectCallback;
import app.api.WeatherClient;
import cache.CacheUtils;
import app.fragment.FragmentViewHolder;
import app.state.AdSdkManager;
import app.state.AppState;
import app.state.WallpaperManager;
import com.gyf.immersionbar.ImmersionBar;
import app.util.GsonUtil;
import app.util.LogConfig;
import app.util.WeatherUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AqiDetailActivity extends BaseActivity {

    /**
     * Holds the ad currently placed in the ad container, or null; loadExpressAd destroys the
     * previous ad before storing a new one.
     */
    public TTNativeExpressAd expressAd;



    @Override
    public int getLayoutId() {
        return R.layout.activity_aqi_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad's resources when the screen goes away, so a loaded ad does not outlive
        // the Activity.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
    private void onBackClick(View v) { finish(); }

    private void onAdCloseClick(View v) {
        // Only hides the rl_ad container; the ad object stays in expressAd until onDestroy.
        getViewHolder().getView(R.id.rl_ad).setVisibility(View.GONE);
    }

    /**
     * The Bundle keys written here must match the keys read in bindContent and loadAqiData; the
     * longitude is stored under "lon", not "lng".
     */
    public static void start(Context context,
                             List<Aqiforecast5daysBean.DataBean.AqiForecastBean> dataBeans,
                             String lat,
                             String lng,
                             int type,
                             String cityName,
                             int cityId) {
        Intent intent = new Intent(context, AqiDetailActivity.class);
        Bundle bundle = new Bundle();
        // The cast fails with ClassCastException unless the caller's List implementation is
        // Serializable, as ArrayList is.
        bundle.putSerializable("data", (Serializable) dataBeans);
        bundle.putInt("type",type);
        bundle.putString("lat",lat);
        bundle.putString("lon",lng);
        bundle.putString("cityName",cityName);
        bundle.putInt("cityId", cityId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void bindContent(FragmentViewHolder holder, View rootView) {
        ImmersionBar.with(this)
                .fullScreen(false)//设置全屏
                .transparentStatusBar()//透明状态栏
                .statusBarColor(R.color.black)//设置状态栏颜色
                .navigationBarDarkIcon(false)//设置底部导航栏字色亮色
            .init();
        holder.getView(R.id.iv_back).setOnClickListener(this::onBackClick);
        // Without the "bundle" extra nothing but the back button and the wallpaper is set up: no
        // days, title, readings or ad.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            List<Aqiforecast5daysBean.DataBean.AqiForecastBean> fullData =
                    (List<Aqiforecast5daysBean.DataBean.AqiForecastBean>)
                            getIntent().getBundleExtra("bundle").getSerializable("data");
            // Today's date is formatted as yyyy-MM-dd so it can be compared as a string with each
            // entry's date, here and in renderDays.
            String today = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            // The strip is filled whenever the list holds any entry.
            if (fullData != null && !fullData.isEmpty()) {
                // If no entry matches today, startIndex stays 0 and the strip starts at the first
                // entry.
                int startIndex = 0;
                for (int i = 0; i < fullData.size(); i++) {
                    if (today.equals(fullData.get(i).getDate())) {
                        startIndex = i;
                        break;
                    }
                }

                List<Aqiforecast5daysBean.DataBean.AqiForecastBean> fiveDaysData = new ArrayList<>();
                // Stops at five entries or at the end of the list. For example, with 7 entries and
                // today at index 4 only indices 4, 5 and 6 are shown (three days); with today at
                // index 1, indices 1 to 5 are shown.
                for (int i = 0; i < 5 && startIndex + i < fullData.size(); i++) { // 从今天起取5天
                    fiveDaysData.add(fullData.get(startIndex + i));
                }
                renderDays(holder, fiveDaysData, today);
            }

            String cityName = getIntent().getBundleExtra("bundle").getString("cityName");
            getViewHolder().setText(cityName,R.id.tv_title);
            // The update label is fixed text; it is not derived from any timestamp in the data.
            getViewHolder().setText("刚刚更新", R.id.tv_update_time);


            loadAqiData();

            // The ad is requested only when AppState is enabled; loadExpressAd checks the same
            // flag again before loading.
            if (AppState.getInstance().isEnabled()){
                RelativeLayout adsView = holder.getView(R.id.ads_view);
                loadExpressAd(adsView, this);
            }
            // The close button is wired even when no ad was requested.
            getViewHolder().getView(R.id.iv_ad_close).setOnClickListener(this::onAdCloseClick);
        }




        ((ImageView) holder.getView(R.id.image)).setImageResource(WallpaperManager.getInstance()
                .getWallpaperResId());
    }

    /**
     * Wires the ad's callbacks to the container: a render failure hides the container, and a
     * dislike selection empties and hides it. The dislike callback is attached only when context
     * is an Activity, and the download listener only when the interaction type is 4.
     */
    public final void setAdListeners(final TTNativeExpressAd ad, final RelativeLayout adLayout, final Context context) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override public void onAdClicked(View view, int type) {LogConfig.logVerbose("nikan onAdClicked"); }
            @Override public void onAdShow(View view, int type) {LogConfig.logVerbose("nikan onAdShow"); }
            @Override public void onRenderFail(View view, String msg, int code) {
                adLayout.setVisibility(View.GONE);
            }
            @Override public void onRenderSuccess(View view, float width, float height) {
            }
        });

        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override public void onShow() {}
                @Override public void onCancel() {}
                @Override public void onSelected(int position, String value, boolean enforce) {
                    // Only a container that still holds the ad view is cleared and hidden.
                    if (adLayout != null && adLayout.getChildCount() > 0) {
                        adLayout.removeAllViews();
                        adLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                public boolean downloadStarted = false;
                @Override public void onIdle() {}
                @Override public void onDownloadActive(long total, long current, String fileName, String appName) { if (!downloadStarted) { downloadStarted = true; } }
                @Override public void onDownloadPaused(long total, long current, String fileName, String appName) {}
                @Override public void onDownloadFinished(long total, String fileName, String appName) {}
                @Override public void onDownloadFailed(long total, long current, String fileName, String appName) {}
                @Override public void onInstalled(String fileName, String appName) {}
            });
        }
    }

    /**
     * For each entry, inflates one top cell (date and weekday) and one bottom cell (level text and
     * background). Each cell gets width 0 and weight 1, so the cells split the row evenly. The
     * containers are cleared first, so a second call replaces the cells instead of adding more.
     */
    public final void renderDays(
            FragmentViewHolder holder,
            List<Aqiforecast5daysBean.DataBean.AqiForecastBean> dataBeans,
            String today
    ) {
        LinearLayout topContainer = holder.getView(R.id.aqi_day_top_container);
        LinearLayout bottomContainer = holder.getView(R.id.aqi_day_bottom_container);
        AqiCurveView aqiCurveView = holder.getView(R.id.aqi_curve);
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
        List<Integer> data = new ArrayList<>();

        for (int i = 0; i < dataBeans.size(); i++) {
            Aqiforecast5daysBean.DataBean.AqiForecastBean item = dataBeans.get(i);
            View topView = LayoutInflater.from(this)
                    .inflate(R.layout.view_aqi_day_top, topContainer, false);
            TextView tvDate = topView.findViewById(R.id.tv_date);
            TextView tvWeek = topView.findViewById(R.id.tv_week);
            if (today.equals(item.getDate())) {
                tvDate.setText("今天");
            } else {
                // Cuts off the year and its dash from a yyyy-MM-dd date, leaving MM-dd; this
                // relies on the date having that shape.
                tvDate.setText(item.getDate().substring(5));
            }
            // The weekday is parsed with the same yyyy-MM-dd pattern used for today.
            tvWeek.setText(TimeUtils.getChineseWeek(item.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));

            LinearLayout.LayoutParams topParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            topContainer.addView(topView, topParams);

            View bottomView = LayoutInflater.from(this)
                    .inflate(R.layout.view_aqi_day_bottom, bottomContainer, false);
            TextView tvLevel = bottomView.findViewById(R.id.tv_level);
            // Both the level text and its background are looked up from the integer value
            // converted to a string.
            tvLevel.setText(WeatherUtils.getAirQualityLevel(String.valueOf(item.getValue())));
            tvLevel.setBackgroundResource(WeatherUtils.getAirQualityBackground(String.valueOf(item.getValue())));

            LinearLayout.LayoutParams bottomParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            bottomContainer.addView(bottomView, bottomParams);

            // Values are collected in the same order as the cells, so each point on the curve
            // lines up with its column.
            data.add(item.getValue());
        }
        aqiCurveView.setData(data);
    }

    /**
     * Reads the cache first and shows any hit without a network call. On a miss it shows loading,
     * fetches the data, stores the result as JSON in the "aqi" cache group, then displays it. An
     * error only hides loading, so the readings stay empty. A type other than 1, 2 or 3 does
     * nothing.
     */
    public final void loadAqiData() {

        if (getIntent() == null){
            return;
        }

        // type 1、2 按经纬度，3 按城市 id
        int type = getIntent().getBundleExtra("bundle").getInt("type", 0);
        if (type == 1 || type == 2){
            String lat = getIntent().getBundleExtra("bundle").getString("lat");
            String lon = getIntent().getBundleExtra("bundle").getString("lon");
            // The key is built from the raw strings. For example, lat "30.5" and lon "114.3" give
            // "loc_30.5_114.3", so the same coordinates written differently miss the cache.
            String key = "loc_" + lat + "_" + lon;
            CurrentAqiBean cached = readCache(key);
            if (cached != null) {
                showAqi(cached);
                return;
            }
            // Loading is shown only on a cache miss, and both callbacks hide it again.
            showLoading();
            WeatherClient.getInstance().fetchCurrentAqiByLocation(lat, lon, new ObjectCallback() {
                @Override
                public void onSuccess(ConditionResult data) {
                    hideLoading();
                    CurrentAqiBean bean = (CurrentAqiBean) data;
                    // The result is cached before it is shown, so the next visit with the same key
                    // skips the network.
                    CacheUtils.put("aqi", key, GsonUtil.toJson(bean));
                    showAqi(bean);
                }
                @Override
                public void onError(String message) {
                    hideLoading();
                }
            });
        }else if (type == 3){
            int cityId = getIntent().getBundleExtra("bundle").getInt("cityId");
            // For example, cityId 101 gives the key "city_101"; this prefix keeps city keys apart
            // from location keys in the same group.
            String key = "city_" + cityId;
            CurrentAqiBean cached = readCache(key);
            if (cached != null) {
                showAqi(cached);
                return;
            }
            showLoading();
            WeatherClient.getInstance().fetchCurrentAqiByCity(cityId, new ObjectCallback() {
                @Override
                public void onSuccess(ConditionResult data) {
                    hideLoading();
                    CurrentAqiBean bean = (CurrentAqiBean) data;
                    CacheUtils.put("aqi", key, GsonUtil.toJson(bean));
                    showAqi(bean);
                }
                @Override
                public void onError(String message) {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Returns null when the key is absent or when reading or parsing throws for any reason, so a
     * corrupt entry behaves like a cache miss and the caller goes to the network.
     */
    public final CurrentAqiBean readCache(String key) {
        try {
            String json = CacheUtils.get("aqi", key);
            if (json != null) return GsonUtil.fromJson(json, CurrentAqiBean.class);
        } catch (Exception ignored) {}
        return null;
    }

    public final void noOp() {}

    /**
     * Fills the rank and the overall level, then hands each of the six pollutant rows its own
     * string value; the level text is looked up from the value string as received.
     */
    public final void showAqi(CurrentAqiBean cur) {
        CurrentAqiBean.DataBean.AqiBean aqi = cur.getData().getAqi();
        getViewHolder().setTextById(R.id.tv_rank, aqi.getRank());
        getViewHolder().setTextById(R.id.tv_aqi_level, WeatherUtils.getAirQualityLevel(aqi.getValue()));

        AqiDetailView pm25 = getViewHolder().getView(R.id.pm);
        AqiDetailView pm10 = getViewHolder().getView(R.id.pm10);
        AqiDetailView so2 = getViewHolder().getView(R.id.so2);
        AqiDetailView no2 = getViewHolder().getView(R.id.no2);
        AqiDetailView o3 = getViewHolder().getView(R.id.o3);
        AqiDetailView co = getViewHolder().getView(R.id.co);

        pm25.setAqiData(aqi.getPm25());
        pm10.setAqiData(aqi.getPm10());
        so2.setAqiData(aqi.getSo2());
        no2.setAqiData(aqi.getNo2());
        o3.setAqiData(aqi.getO3());
        co.setAqiData(aqi.getCo());
    }

    public final void loadExpressAd(final RelativeLayout adLayout, final Context context) {

        // The ad width is in dp: the screen width in pixels divided by density, minus 24. For
        // example, 1080 px at density 3.0 gives 360 − 24 = 336.
        float width = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density - 24;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(context);
        if (AppState.getInstance().isEnabled()) {
            adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override public void onError(int code, String message) {
                    adLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Any response without a usable first ad hides the container instead of
                    // leaving an empty space.
                    if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                        adLayout.setVisibility(View.GONE);
                        return;
                    }

                    // 销毁旧广告
                    if (expressAd != null) {
                        expressAd.destroy();
                        expressAd = null;
                    }

                    expressAd = ads.get(0);

                    // 设置容器可见
                    if (adLayout.getVisibility() != View.VISIBLE) {
                        adLayout.setVisibility(View.VISIBLE);
                    }
                    // Clearing the container first leaves at most one ad view in it after each
                    // load.
                    if (adLayout.getChildCount() > 0) {
                        adLayout.removeAllViews();
                    }

                    // 设置广告事件监听
                    setAdListeners(expressAd, adLayout, context);

                    // 获取广告 View 并添加到容器
                    View adView = expressAd.getExpressAdView();
                    if (adView != null) {
                        adLayout.addView(adView);
                        // The view is added before render() is called; the outcome arrives through
                        // the render callbacks set in setAdListeners.
                        expressAd.render();
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }

                }
            });
        }


    }




}
