/*
 * Settings screen that binds its views once in bindContent and sends every click through onClick
 * to one handler per row. State lives in the SettingsStore and AppState singletons rather than in
 * the activity, so values written here, such as the notification flag or the seen mark for the
 * game dot, outlast the screen. Two requests go to ConfigClient: the update check when the user
 * taps it, and the game config fetched during binding. The game config callback reveals and wires
 * the game row only after its response arrives, so the row can appear a moment after the screen.
 */
package com.seltaren.weather.forecast.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import cc.wolf.weather.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.seltaren.weather.forecast.base.BaseActivity;
import com.seltaren.weather.forecast.bean.AppUpdateBean;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.GameConfigBean;
import com.seltaren.weather.forecast.ui.about.AboutActivity;
import com.seltaren.weather.forecast.ui.web.WebActivity;
import com.qiushui.blurredview.BlurredView;

import app.api.ConditionResult;
import app.api.ConfigClient;
import app.api.ObjectCallback;
import app.fragment.FragmentViewHolder;
import app.state.AppState;
import app.state.SettingsStore;
import app.state.WallpaperManager;
import app.util.WeatherUtils;

import cache.WeatherCache;
import cache.WeatherSnapshot;

import com.gyf.immersionbar.ImmersionBar;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Host of the agreement and privacy pages; the weather.server setting points it at another one.
     */
    public static final String PAGE_URL = System.getProperty("weather.server", "https://www.weather-forecast.example/");
    /**
     * Set to this activity in bindContent. The update dialog is built from inside the network
     * callback using this field, so it must be bound before checkUpdate runs.
     */
    public Context context;
    public BlurredView blurView;

    @Override
    public void bindContent(FragmentViewHolder holder, View targetView) {
        context = this;
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(false)
                .init();

        // One listener serves all nine ids. A new clickable row needs its id added here and a
        // matching case in onClick, or clicks on it are ignored.
        holder.setOnClickListeners(this, R.id.switch_button, R.id.iv_back, R.id.rl_share, R.id.rl_pl,
                R.id.rl_update, R.id.rl_about, R.id.rl_agreement, R.id.rl_privacy, R.id.rl_fk);

        ((SwitchCompat) holder.getView(R.id.switch_button)).setChecked(SettingsStore.getInstance().isSettingNotif());

        // The rating row is shown only while AppState reports enabled. SplashActivity clears that
        // flag when the ad config lists this version and channel.
        if (AppState.getInstance().isEnabled()) {
            holder.getView(R.id.rl_pl).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_pl).setVisibility(View.GONE);
        }

        ((ImageView) holder.getView(R.id.image)).setImageResource(WallpaperManager.getInstance().getWallpaperResId());

        // Fires an asynchronous fetch. Until a qualifying response arrives, the game row stays as
        // the layout defines it.
        loadGameConfig();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_update:
                checkUpdate();
                break;
            case R.id.rl_fk:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.switch_button:
                SwitchCompat switchCompat = (SwitchCompat) view;
                // The click arrives after the switch has toggled, so isChecked already holds the
                // new state and is stored as is.
                if (!switchCompat.isChecked()) {
                    SettingsStore.getInstance().setSettingNotif(false);
                } else {
                    SettingsStore.getInstance().setSettingNotif(true);
                }
                break;
            case R.id.rl_share:
                shareWeather();
                break;
            case R.id.rl_pl:
                try {
                    // Builds a market: URI for this app's package. When no installed app handles
                    // it, startActivity throws and the toast is shown instead of a crash.
                    Uri uri = Uri.parse("market://details?id=" + WeatherUtils.getAppPackageName(this));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(this, "没找到应用市场", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_agreement:
                // PAGE_URL is joined with no separator, so a weather.server value must end with a
                // slash. With the default, the address becomes the host followed by
                // weather/useragreement.html.
                WebActivity.start(this, PAGE_URL + "weather/useragreement.html", "用户协议");
                break;
            case R.id.rl_privacy:
                WebActivity.start(this, PAGE_URL + "weather/privacy.html", "隐私政策");
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * Shows the loading indicator, then compares the version code saved by SplashActivity with the
     * one the server returns; both callback paths hide the indicator again. Example: stored 12 and
     * server 13 opens the dialog, while 13 against 13 shows the up-to-date toast.
     */
    public final void checkUpdate() {
        showLoading();
        // Read before the request, so the comparison uses the value stored at the moment of the
        // tap.
        int currentVersionCode = SettingsStore.getInstance().getVersionCode();

        ConfigClient.getInstance().fetchAppUpdate(new ObjectCallback() {
            
            @Override
            public void onSuccess(ConditionResult result) {
                hideLoading();
                AppUpdateBean bean = (AppUpdateBean) result;
               
                if (currentVersionCode < bean.getVersionCode()) {
                    
                    new MaterialDialog.Builder(context)
                            .title("提示")
                            .content("有新版本可更新, 点击确定跳转浏览器下载")
                            .positiveText("确定")
                            .positiveColorRes(R.color.colorPrimary)
                            .onPositive( (dialog, action) -> {
                                        
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // The APK address is opened as a plain VIEW intent, so the
                                // download is left to whatever app handles that URL.
                                Uri apkUri = Uri.parse(bean.getApkURL());
                                intent.setData(apkUri);
                                startActivity(intent);
                            }
                            )
                            .show();
                } else {
                    // Also taken when the server code is lower than the stored one.
                    showShortToast("已是最新版本");
                }
            }

            @Override
            public void onError(String message) {
                hideLoading();
                // The server's error text is shown to the user unchanged.
                showShortToast(message);
            }
        });
    }

    /**
     * Bounds are inclusive upper limits: 50 gives 优, 51 gives 良, 300 gives 重度污染 and 301 gives
     * 严重污染. Any value at or below 50, negative included, lands in the first band.
     */
    public final String getAirQualityLevel(int aqi) {
        if (aqi <= 50) {
            return "优";
        } else if (aqi <= 100) {
            return "良";
        } else if (aqi <= 150) {
            return "轻度污染";
        } else if (aqi <= 200) {
            return "中度污染";
        } else if (aqi <= 300) {
            return "重度污染";
        } else {
            return "严重污染";
        }
    }

    /**
     * Hides the dot once the seen flag is set in SettingsStore and shows it otherwise. It is
     * called when the row is first revealed and again after the game is opened, so the dot
     * disappears at once.
     */
    public final void updateGameRedPoint() {
        if (SettingsStore.getInstance().isGameRedPointSeen()) {
            getViewHolder().getView(R.id.iv_game_red_point).setVisibility(View.GONE);
        } else {
            getViewHolder().getView(R.id.iv_game_red_point).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Errors are ignored, leaving the row as the layout defines it.
     */
    private void loadGameConfig() {
        ConfigClient.getInstance().fetchGameConfig(new ObjectCallback() {
            @Override
            public void onSuccess(ConditionResult result) {
                GameConfigBean configBean = (GameConfigBean) result;
                // Both a flag of exactly 1 and a non-null weather config are required. Any other
                // flag value leaves the row untouched.
                if (configBean.getWeatherConfigGameFlag() == 1 && configBean.getWeatherConfig() != null) {
                    updateGameRedPoint();
                    
                    getViewHolder().getView(R.id.rl_game).setVisibility(View.VISIBLE);
                    
                    getViewHolder().setText(configBean.getWeatherConfig().getTitle(), R.id.tv_game);
                    
                    // Here, this is the anonymous callback, so the lambda reaches the openGame
                    // declared on it. The bean is captured from this response.
                    getViewHolder().getView(R.id.rl_game).setOnClickListener((v) -> this.openGame(configBean, v));
                }
            }

            // Marks the dot as seen before launching, so it stays hidden when the user returns.
            // The URL comes from the same config and is opened by whatever app handles it.
            public final void openGame(GameConfigBean configBean, View view) {
                SettingsStore.getInstance().setGameRedPointSeen();
                updateGameRedPoint();

                Uri uri = Uri.parse(configBean.getWeatherConfig().getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Assembles a plain-text summary from the cached weather snapshot and offers it through the
     * system share chooser. Every field starts empty and is filled only when its part of the
     * snapshot is present. A missing snapshot therefore still produces a message, using the stored
     * city and an unknown air level.
     */
    public final void shareWeather() {
        String cityName = SettingsStore.getInstance().getLocationCity();
        String weatherNow = "";
        String weatherTemp = "";
        String weatherAirLevel = "";
        String weatherDesc = "";

        WeatherSnapshot weatherSnapshot = WeatherCache.getInstance().getSnapshot();

        if (weatherSnapshot != null) {
            ConditionsBean nowData = weatherSnapshot.conditions;
            if (nowData != null && nowData.getData() != null) {
                ConditionsBean.DataBean data = weatherSnapshot.conditions.getData();
                // The city from the snapshot wins over the stored location city. The stored city
                // is kept only when the snapshot has no city name.
                cityName = data.getCity() != null && data.getCity().getName() != null ? data.getCity().getName() : cityName;
                if (data.getCondition() != null) {
                    weatherNow = data.getCondition().getCondition();
                    weatherTemp = data.getCondition().getTemp();
                    weatherDesc = data.getCondition().getTips();
                }
            }

            Aqiforecast5daysBean aqiData = weatherSnapshot.aqi;
            if (aqiData != null && aqiData.getData() != null && aqiData.getData().getAqiForecast() != null && !aqiData.getData().getAqiForecast().isEmpty()) {
                // Only the first forecast entry is rated, so an empty or missing list leaves the
                // level empty.
                weatherAirLevel = getAirQualityLevel(aqiData.getData().getAqiForecast().get(0).getValue());
            }
        }

        StringBuilder shareContent = new StringBuilder();
        shareContent.append("天气预报大师提醒您：今日");

        if (cityName != null) {
            shareContent.append(cityName);
        }
        shareContent.append("天气：");
        // Empty or null parts are skipped rather than printed. The temperature gets a leading
        // space and the °C suffix, so condition A with temperature 25 reads as A 25°C.
        if (weatherNow != null && !weatherNow.isEmpty()) {
            shareContent.append(weatherNow);
        }
        if (weatherTemp != null && !weatherTemp.isEmpty()) {
            shareContent.append(" ").append(weatherTemp).append("°C");
        }
        // The air label always appears, falling back to the unknown text when no level was found.
        shareContent.append("，空气质量：");
        if (weatherAirLevel != null && !weatherAirLevel.isEmpty()) {
            shareContent.append(weatherAirLevel);
        } else {
            shareContent.append("未知");
        }
        if (weatherDesc != null && !weatherDesc.isEmpty()) {
            shareContent.append("，").append(weatherDesc);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent.toString());
        // The chooser asks the user for the target app on every share.
        startActivity(Intent.createChooser(shareIntent, "分享天气"));
    }
}
