/*
 * Shows a detailed weather screen for one place. It is launched through start, which packs the
 * current condition, the coordinates or city id, a lookup type and an icon id into one nested
 * bundle, and every later reader pulls values back out of that same bundle. When the layout is
 * bound, bindContent caches the eight index cards, then bindConditions fills the headline views
 * and calls loadIndexes, whose network callbacks hand the index list to bindIndexCards. When the
 * shared app state is enabled, loadAd requests one native express ad and renders it into the ad
 * container, and setupAdListeners hides that container on failure or dislike. The expressAd field
 * owns the single live ad, which is destroyed when it is replaced and in onDestroy.
 */
package com.seltaren.weather.forecast.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.wolf.weather.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.seltaren.weather.forecast.base.BaseActivity;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.IndexBean;

import app.api.ConditionResult;
import app.api.ListCallback;
import app.api.ObjectCallback;
import app.api.WeatherClient;
import app.fragment.FragmentViewHolder;
import app.state.AdSdkManager;
import app.state.AppState;
import app.state.WallpaperManager;
import app.util.LogConfig;
import app.util.WeatherUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Locale;

/**
 * 天气详情界面：展示当前天气、生活指数与信息流广告
 */
public class WeatherDetailActivity extends BaseActivity {

    /**
     * Index card containers, assigned in bindContent and null before it; bindIndexCards stores
     * each card's description in its tag, and the matching click handler reads it back from there.
     */
    public RelativeLayout makeupLayout;
    public RelativeLayout coldLayout;
    public RelativeLayout carWashLayout;
    public RelativeLayout airLayout;
    public RelativeLayout clothingLayout;
    public RelativeLayout uvLayout;
    public RelativeLayout exerciseLayout;
    public RelativeLayout fishingLayout;

    /**
     * Status labels for the same eight cards, also assigned in bindContent; each one shows the
     * status of the index whose name matched its card.
     */
    public TextView makeupText;
    public TextView coldText;
    public TextView carWashText;
    public TextView airText;
    public TextView clothingText;
    public TextView uvText;
    public TextView exerciseText;
    public TextView fishingText;

    private void onBackClick(View v) { finish(); }

    /**
     * The one ad currently attached to the container; onNativeExpressAdLoad destroys any previous
     * ad before replacing it and onDestroy destroys the last one, so at most one live ad is held.
     */
    public TTNativeExpressAd expressAd;

    /**
     * 设置广告监听器
     */
    private void setupAdListeners(final TTNativeExpressAd ad, final RelativeLayout adContainerView, final Context context) {
        // Called from onNativeExpressAdLoad after the container has been cleared and before
        // render, so a render failure reported afterwards can still hide the container.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogConfig.logVerbose("nikan onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogConfig.logVerbose("nikan onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render leaves nothing to show, so the whole container is hidden rather
                // than left as an empty gap.
                adContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });

        // The dislike callback takes an Activity, so with any other kind of context it is not set
        // at all.
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Clears and hides the container only while it still holds a view; an already
                    // emptied container is left as it is.
                    if (adContainerView != null && adContainerView.getChildCount() > 0) {
                        adContainerView.removeAllViews();
                        adContainerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // 4：下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                public boolean downloadActive = false;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    if (!downloadActive) {
                        downloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName,
                                               String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    }

    /**
     * 加载广告
     */
    private void loadAd(final RelativeLayout adContainerView, final Context context) {
        // 计算广告尺寸
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the screen width from pixels to dp and leaves 24 dp of margin: a 1080 px wide
        // screen at density 3 gives 360 dp, so the ad is requested at 336 dp wide.
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / density;
        float expressWidth = widthDp - 24;
        float expressHeight = 0;  // 使用自适应高度

        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_CODE_ID")
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        TTAdNative mTTAdNative = AdSdkManager.getAdManager().createAdNative(context);
        // The enabled flag is checked here as well as by the caller, so loadAd requests nothing
        // while the state is disabled and the container keeps its layout visibility.
        if (AppState.getInstance().isEnabled()) {
            mTTAdNative.loadNativeExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    adContainerView.setVisibility(View.GONE);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty result, or a null first entry, hides the container just as
                    // onError does.
                    if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                        adContainerView.setVisibility(View.GONE);
                        return;
                    }

                    // Releases the earlier ad before the field is overwritten, so expressAd only
                    // ever points at the newest one.
                    if (expressAd != null) {
                        expressAd.destroy();
                        expressAd = null;
                    }

                    expressAd = ads.get(0);

                    // 确保广告容器可见
                    if (adContainerView.getVisibility() != View.VISIBLE) {
                        // Shows the container again in case an earlier failure or dislike hid it.
                        adContainerView.setVisibility(View.VISIBLE);
                    }

                    // remove whatever view on last time render
                    if (adContainerView.getChildCount() > 0) {
                        adContainerView.removeAllViews();
                    }

                    // bind dislike, listeners and render
                    setupAdListeners(expressAd, adContainerView, context);

                    // The ad view is attached before render is called; if the ad supplies no view,
                    // nothing is rendered and the container is hidden instead.
                    View adView = expressAd.getExpressAdView();
                    if (adView != null) {
                        adContainerView.addView(adView);
                        expressAd.render();
                    } else {
                        adContainerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * All arguments go into one inner bundle under the key "bundle", which bindConditions and
     * loadIndexes read back with getBundleExtra. The type chooses the index lookup: 1 or 2 uses
     * lat and lon, 3 uses cityId. A non-empty conditionIdDay overrides the condition's own icon
     * id.
     */
    public static void start(Context context, ConditionsBean.DataBean.ConditionBean conditionBean,String lat, String lon,int type,String cityName,int cityId,String conditionIdDay) {
        Intent intent = new Intent(context, WeatherDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", conditionBean);
        bundle.putInt("type", type);
        bundle.putString("lat", lat);
        bundle.putString("lon", lon);
        bundle.putString("cityName", cityName);
        bundle.putInt("cityId", cityId);
        bundle.putString("conditionIdDay", conditionIdDay);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Hides the ad area when its close icon is tapped; the view stays in the layout and only its
     * visibility changes.
     */
    private void onAdCloseClick(View v) {
        getViewHolder().getView(R.id.rl_ad).setVisibility(View.GONE);
    }

    private void bindIndexCards(List<IndexBean> indexBeans) {
        // A null or empty list leaves every card with its layout defaults and no click handler.
        if(indexBeans == null || indexBeans.isEmpty()) return;

        // Each index is matched to a card by a keyword in its name, tested in the order below.
        // Only the first matching keyword applies, and a name with no keyword is skipped. When two
        // indexes match the same card, the later one overwrites the earlier. The click listener is
        // attached only here, after the tag is set, so a card's handler never runs before its tag
        // holds a description.
        for(IndexBean indexBean : indexBeans) {
            if(indexBean.getName().contains("化妆")) {
                makeupLayout.setTag(indexBean.getDesc());
                makeupText.setText(indexBean.getStatus());
                makeupLayout.setOnClickListener(this::onMakeupClick);
            }else if(indexBean.getName().contains("感冒")) {
                coldLayout.setTag(indexBean.getDesc());
                coldText.setText(indexBean.getStatus());
                coldLayout.setOnClickListener(this::onColdClick);
            }else if(indexBean.getName().contains("洗车")) {
                carWashLayout.setTag(indexBean.getDesc());
                carWashText.setText(indexBean.getStatus());
                carWashLayout.setOnClickListener(this::onCarWashClick);
            }else if(indexBean.getName().contains("空气")) {
                airLayout.setTag(indexBean.getDesc());
                airText.setText(indexBean.getStatus());
                airLayout.setOnClickListener(this::onAirClick);
            }else if(indexBean.getName().contains("穿衣")) {
                clothingLayout.setTag(indexBean.getDesc());
                clothingText.setText(indexBean.getStatus());
                clothingLayout.setOnClickListener(this::onClothingClick);
            }else if(indexBean.getName().contains("紫外线")) {
                uvLayout.setTag(indexBean.getDesc());
                uvText.setText(indexBean.getStatus());
                uvLayout.setOnClickListener(this::onUvClick);
            }else if(indexBean.getName().contains("运动")) {
                exerciseLayout.setTag(indexBean.getDesc());
                exerciseText.setText(indexBean.getStatus());
                exerciseLayout.setOnClickListener(this::onExerciseClick);
            }else if(indexBean.getName().contains("钓鱼")) {
                fishingLayout.setTag(indexBean.getDesc());
                fishingText.setText(indexBean.getStatus());
                fishingLayout.setOnClickListener(this::onFishingClick);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_detail;
    }

    @Override
    protected void onDestroy() {
        // Destroys the held ad after the base teardown so it is not kept beyond the activity.
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }



    @Override
    public void bindContent( FragmentViewHolder holder, View parentView ){
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar()  // 适配状态栏和导航栏,使用沉浸式
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(false).init();
        // The id suffixes pair each container with its label, for example R.id.ll_hz with
        // R.id.tv_hz; bindIndexCards works through these fields, not through the ids.
        makeupLayout = holder.getView(R.id.ll_hz);
        coldLayout = holder.getView(R.id.ll_gm);
        carWashLayout = holder.getView(R.id.ll_xc);
        airLayout = holder.getView(R.id.ll_kq);
        clothingLayout = holder.getView(R.id.ll_cy);
        uvLayout = holder.getView(R.id.ll_zwx);
        exerciseLayout = holder.getView(R.id.ll_yd);
        fishingLayout = holder.getView(R.id.ll_dy);

        makeupText = holder.getView(R.id.tv_hz);
        coldText = holder.getView(R.id.tv_gm);
        carWashText = holder.getView(R.id.tv_xc);
        airText = holder.getView(R.id.tv_kq);
        clothingText = holder.getView(R.id.tv_cy);
        uvText = holder.getView(R.id.tv_zwx);
        exerciseText = holder.getView(R.id.tv_yd);
        fishingText = holder.getView(R.id.tv_dy);

        holder.getView(R.id.iv_back).setOnClickListener(this::onBackClick);

        // Must run after the card fields are assigned, because it ends in loadIndexes and the
        // index callbacks write into those fields.
        bindConditions();

        // The ad is requested only when the shared app state is enabled; otherwise the ad
        // container keeps whatever visibility the layout gives it.
        if (AppState.getInstance().isEnabled()) {
            loadAd((RelativeLayout) holder.getView(R.id.ads_view), this );

        }


        //广告关闭点击事件
        getViewHolder().getView(R.id.iv_ad_close).setOnClickListener(this::onAdCloseClick);

        // The background is set from the wallpaper manager's current resource id each time the
        // content is bound.
        ImageView imageView = holder.getView(R.id.image);
        imageView.setImageResource(WallpaperManager.getInstance().getWallpaperResId());
    }

    public final void loadIndexes() {
        if(getIntent() == null) return;

        // Type defaults to 0 when it is absent; any value other than 1, 2 or 3 fetches nothing, so
        // the cards keep their layout defaults.
        int type = getIntent().getBundleExtra("bundle").getInt("type",0);
        if(type == 1 || type == 2) {
            // The location-based types look up indexes by the lat and lon strings given to start;
            // errors are dropped and the cards stay unbound.
            WeatherClient.getInstance().fetchIndexByLocation(getIntent().getBundleExtra("bundle").getString("lat"),
                    getIntent().getBundleExtra("bundle").getString("lon"), new ListCallback<IndexBean>() {
                @Override
                public void onSuccess(List<IndexBean> result) {
                    bindIndexCards(result);
                }

                @Override
                public void onError(String msg) {
                }
            });
        }else if(type == 3) {
            // The city-based lookup uses cityId, which reads as 0 if it was never put into the
            // bundle.
            WeatherClient.getInstance().fetchIndexByCity(getIntent().getBundleExtra("bundle").getInt("cityId"), new ListCallback<IndexBean>() {
                @Override
                public void onSuccess(List<IndexBean> result) {
                    bindIndexCards(result);
                }

                @Override
                public void onError(String msg) {

                }
            });

            WeatherClient.getInstance().fetchCurrentAqiByCity(getIntent().getBundleExtra("bundle").getInt("cityId"), new ObjectCallback<ConditionResult>() {
                @Override
                public void onSuccess(ConditionResult result) {
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    /**
     * Title and condition views are filled only when the launch bundle exists; loadIndexes is
     * called in every case.
     */
    public final void bindConditions() {
        if(getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            ConditionsBean.DataBean.ConditionBean conditionBean = (ConditionsBean.DataBean.ConditionBean) getIntent().getBundleExtra("bundle").getSerializable("data");
            if(conditionBean != null){
                // The icon id from the bundle wins, and a null or empty value falls back to the
                // condition's own id. The result is appended to "ic_weather_" to name the
                // drawable, so an id of "3" looks up ic_weather_3.
                String mergedIconId = getIntent().getBundleExtra("bundle").getString("conditionIdDay");
                LogConfig.logDebug("detail icon bundle conditionIdDay=" + mergedIconId);
                if (mergedIconId == null || mergedIconId.isEmpty()) {
                    mergedIconId = conditionBean.getConditionId();
                }
                getViewHolder().setImageResource(R.id.iv_condition, WeatherUtils.getWeatherIconResource("ic_weather_"+ mergedIconId));
                getViewHolder().setText(conditionBean.getTemp(), R.id.tv_temp);
                getViewHolder().setText(conditionBean.getCondition(), R.id.tv_condition);
                getViewHolder().setText(conditionBean.getTips(), R.id.tv_tips);
                // The feels-like value fills two views, each with its own string format.
                getViewHolder().setText(getString(R.string.tigan_temp, conditionBean.getRealFeel()), R.id.tv_tigan);
                // Humidity gets a percent sign appended, so 65 shows as "65%", and the pressure
                // text goes through formatPressure.
                getViewHolder().setText(conditionBean.getHumidity()+ "%", R.id.tv_humidity);
                getViewHolder().setText(formatPressure(conditionBean.getPressure()), R.id.tv_pressure);
                getViewHolder().setText(getString(R.string.weather_temp_du, conditionBean.getRealFeel()), R.id.tv_realfeel);
            }
            // The title is set from cityName as long as the bundle exists, even when no condition
            // was passed.
            getViewHolder().setText(getIntent().getBundleExtra("bundle").getString("cityName"),R.id.tv_title);
        }
        loadIndexes();
    }

    private void reserved() {

    }


    /**
     * Each handler passes the description that bindIndexCards stored in its own card's tag to
     * showTipsOnUi.
     */
    public final void onMakeupClick(View v) { showTipsOnUi((String) makeupLayout.getTag()); }
    public final void onColdClick(View v) { showTipsOnUi((String) coldLayout.getTag()); }
    public final void onCarWashClick(View v) { showTipsOnUi((String) carWashLayout.getTag()); }
    public final void onAirClick(View v) { showTipsOnUi((String) airLayout.getTag()); }
    public final void onClothingClick(View v) { showTipsOnUi((String) clothingLayout.getTag()); }
    public final void onUvClick(View v) { showTipsOnUi((String) uvLayout.getTag()); }
    public final void onExerciseClick(View v) { showTipsOnUi((String) exerciseLayout.getTag()); }
    public final void onFishingClick(View v) { showTipsOnUi((String) fishingLayout.getTag()); }

    /**
     * Divides the parsed value by 1000 and keeps one decimal place, so "101325" gives "101.3 kPa".
     * Null or empty input gives "--", and text that does not parse is returned unchanged with "
     * kPa" appended. Locale.US keeps the decimal separator a dot whatever the device locale is.
     */
    public static String formatPressure(String pressPa) {
        if (pressPa == null || pressPa.isEmpty()) return "--";

        try {
            double kPa = Double.parseDouble(pressPa) / 1000.0;
            return String.format(Locale.US, "%.1f", kPa) + " kPa";
        } catch (NumberFormatException e) {
            return pressPa + " kPa";
        }
    }


}
