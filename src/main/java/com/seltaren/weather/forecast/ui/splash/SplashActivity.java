/*
 * Splash screen that holds app start until the privacy agreement is accepted, then chains config
 * requests before deciding whether to show a splash ad or go straight to MainActivity. After
 * consent, initAds creates the ad loader, starts location loading when a location permission is
 * held, and fires the splash and game configs. The splash config always continues to the ad
 * config, which always ends in scheduleJump. scheduleJump arms a 12 second fallback and, depending
 * on AppState's enabled flag, either loads an ad after 100 ms or navigates after 500 ms. canFinish
 * holds navigation back while the activity is paused, and hasNavigated makes goToMain act at most
 * once.
 */
package com.seltaren.weather.forecast.ui.splash;

import app.AppContextProvider;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import cc.wolf.weather.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.seltaren.weather.forecast.bean.AdConfigBean;
import com.seltaren.weather.forecast.bean.GameConfigBean;
import com.seltaren.weather.forecast.bean.SplashConfigBean;
import com.seltaren.weather.forecast.ui.main.MainActivity;
import com.umeng.analytics.AnalyticsConfig;

import permission.PermissionRequester;

import dialog.AgreementDialog;
import dialog.PrivacyDialog;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import event.BusEvent;

import presenter.SplashPresenter;

import app.api.ConditionResult;
import app.api.ConfigClient;
import app.api.ObjectCallback;
import app.state.AdSdkManager;
import app.state.AddedCityStore;
import app.state.AppInitializer;
import app.state.AppState;
import app.state.CityRepository;
import app.state.MarkCityStore;
import app.state.SettingsStore;
import app.util.AppEventBus;
import app.util.DisplayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created in onCreate and released on destroy or on any BusEvent. startLocationLoader starts
     * it only when the field is set.
     */
    public SplashPresenter presenter;
    public ViewGroup splashContainer;
    public TextView skipView;
    /**
     * Holds the event-bus subscription and both delay timers, so onDestroy can cancel them all at
     * once.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Delay for the fallback posted by scheduleJump. An ad that starts showing cancels it.
     */
    public static final long SPLASH_TIMEOUT_MS = 12_000L;

    /**
     * Two-step gate. It is false until the first onResume and false again while paused;
     * finishOrDeferSplash navigates only when it is already true and otherwise just sets it.
     */
    public boolean canFinish = false;

    /**
     * Code id placed in the ad slot for every splash request.
     */
    public String adCodeId = "YOUR_SPLASH_AD_CODE_ID";
    /**
     * Main-thread handler used only for the fallback, so clearing all of its callbacks cancels
     * exactly that.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created in initAds, which runs before every path that reaches loadSplashAd.
     */
    public TTAdNative adNative;

    /**
     * Set by goToMain, so later timers, callbacks and the fallback do nothing.
     */
    public boolean hasNavigated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter = new SplashPresenter(this);

        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);

        // Version info is stored before the agreement check, so later version matching and the
        // settings update check read the current install.
        saveVersionInfo();
        checkAgreement();

        // Runs loadCityData on the io scheduler; the empty string only triggers the call.
        Flowable.just("")
                .observeOn(Schedulers.io())
                .subscribe(e -> loadCityData(e));

        // Any BusEvent on the app bus releases the presenter. The subscription is disposed in
        // onDestroy.
        compositeDisposable.add(
                AppEventBus.getInstance().toObservable(BusEvent.class).
                        subscribe(e -> handleEvent(e))
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending fallback, so MainActivity is not started from a destroyed splash.
        handler.removeCallbacksAndMessages(null);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared while the user is away, for example after tapping an ad. An ad close during that
        // time then only sets the gate instead of navigating.
        canFinish = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Trace: the ad is tapped and onPause clears the flag; the ad closes while away and
        // finishOrDeferSplash sets it true; back here the flag is true, so navigation happens now.
        // On the first resume the flag is false, so nothing happens and it is set.
        if (canFinish) {
            finishOrDeferSplash();
        }
        canFinish = true;
    }

    /**
     * Any BusEvent, whatever its content, releases the presenter.
     */
    public final void handleEvent(BusEvent busEvent) throws Exception {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Without the accepted flag, the privacy dialog decides: agreeing runs the same setup as an
     * accepted user, and disagreeing opens the agreement dialog. With the flag already set, setup
     * runs at once.
     */
    private void checkAgreement() {
        if (!SettingsStore.getInstance().isAgreementAccepted()) {
            PrivacyDialog dialog = new PrivacyDialog();
            dialog.show(getSupportFragmentManager());
            dialog.setListener(new PrivacyDialog.Listener() {
                @Override
                public void onAgree() {
                    initAds();
                    AppInitializer.getInstance().init();
                }

                @Override
                public void onDisagree() {
                    showAgreementDialog();
                }
            });
        } else {
            initAds();
            AppInitializer.getInstance().init();
        }
    }

    /**
     * Agreeing here goes back through checkAgreement, which shows the privacy dialog again unless
     * the accepted flag is now set. Disagreeing does nothing, leaving the splash on screen.
     */
    public final void showAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog();
        dialog.show(getSupportFragmentManager());
        dialog.setListener(new AgreementDialog.Listener() {
            @Override
            public void onAgree() {
                checkAgreement();
            }

            @Override
            public void onDisagree() {
            }
        });
    }

    /**
     * Must run before loadSplashAd, because that method uses adNative. It also starts the config
     * chain that ends in scheduleJump, with the game config request running alongside it.
     */
    public final void initAds() {
        adNative = AdSdkManager.getAdManager().createAdNative(this);

        // Records the user's permission flag; the write happens only when the flag is not yet set.
        if (!SettingsStore.getInstance().isUserPermission()) {
            SettingsStore.getInstance().setUserPermission(true);
        }
        PermissionRequester permissionChecker = new PermissionRequester(this);
        // Either coarse or fine location is enough to start the presenter. Without both, location
        // loading is skipped and the rest continues.
        if (permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocationLoader();
        }
        loadSplashConfig();
        loadGameCloseConfig();
    }

    /**
     * Every path ends in loadAdConfig: a null or empty config, a missing version or channel, a
     * match, no match, and errors. When an entry matches this version name and lists this channel,
     * the config's splash ad flag is stored with setCount, and only the first match counts.
     * Example: version 2.1 in channel A with an entry for 2.1 listing A sets the count, while the
     * same entry without A leaves it unchanged.
     */
    public final void loadSplashConfig() {
        ConfigClient.getInstance().fetchSplashConfig(new ObjectCallback() {
            @Override
            public void onSuccess(ConditionResult result) {
                SplashConfigBean splashConfigBean = (SplashConfigBean) result;
                if (splashConfigBean == null || splashConfigBean.getSplashConfigCloseAd() == null || splashConfigBean.getSplashConfigCloseAd().isEmpty()) {
                    loadAdConfig();
                    return;
                }
                String appVersionName = SettingsStore.getInstance().getVersionName();
                String channel = AnalyticsConfig.getChannel(AppContextProvider.appContext);
                if (TextUtils.isEmpty(appVersionName) || TextUtils.isEmpty(channel)) {
                    loadAdConfig();
                    return;
                }

                for (SplashConfigBean.SplashCloseAd closeAd : splashConfigBean.getSplashConfigCloseAd()) {
                    if (appVersionName.equals(closeAd.getVersion())) {
                        if (closeAd.getChannels() != null && closeAd.getChannels().contains(channel)) {
                            AppState.getInstance().setCount(splashConfigBean.getSplashConfigAdFlag());
                            break;
                        }
                    }
                }
                loadAdConfig();
            }

            @Override
            public void onError(String message) {
                loadAdConfig();
            }
        });
    }

    /**
     * Entries are checked only when the flag is 1 and the close list is non-empty. A match on
     * version name and channel clears AppState's enabled flag, which sends scheduleJump down the
     * no-ad path and hides the rating row in settings. Every outcome, errors included, ends in
     * scheduleJump.
     */
    public final void loadAdConfig() {
        ConfigClient.getInstance().fetchAdConfig(new ObjectCallback() {
            @Override
            public void onSuccess(ConditionResult result) {
                AdConfigBean adConfigBean = (AdConfigBean) result;
                if (adConfigBean != null && adConfigBean.getWeatherConfigAdFlag() == 1 &&
                        adConfigBean.getWeatherConfigCloseAd() != null && !adConfigBean.getWeatherConfigCloseAd().isEmpty()) {
                    String appVersionName = SettingsStore.getInstance().getVersionName();
                    String channel = AnalyticsConfig.getChannel(AppContextProvider.appContext);
                    if (TextUtils.isEmpty(appVersionName) || TextUtils.isEmpty(channel)) {
                        scheduleJump();
                        return;
                    }

                    for (AdConfigBean.CloseAdItem item : adConfigBean.getWeatherConfigCloseAd()) {
                        if (appVersionName.equals(item.getVersion())) {
                            if (item.getChannel() != null && item.getChannel().contains(channel)) {
                                AppState.getInstance().setEnabled(false);
                                break;
                            }
                        }
                    }
                }
                scheduleJump();
            }

            @Override
            public void onError(String message) {
                scheduleJump();
            }
        });
    }

    /**
     * The game URL is stored whenever a config is present. The game is made unavailable when the flag is 0
     * or a version and channel entry matches. An error changes nothing.
     */
    private void loadGameCloseConfig() {
        ConfigClient.getInstance().fetchGameConfig(new ObjectCallback() {
            @Override
            public void onSuccess(ConditionResult result) {
                GameConfigBean gameConfigBean = (GameConfigBean) result;
                if (gameConfigBean != null && gameConfigBean.getWeatherConfig() != null) {
                    SettingsStore.getInstance().setGameUrl(gameConfigBean.getWeatherConfig().getUrl());
                }
                if (gameConfigBean == null || gameConfigBean.getWeatherConfigGameFlag() != 1
                        || gameConfigBean.getWeatherConfigCloseGame() == null || gameConfigBean.getWeatherConfigCloseGame().isEmpty()) {
                    if (gameConfigBean != null && gameConfigBean.getWeatherConfigGameFlag() == 0) {
                        AppState.getInstance().setAvailable(false);
                    }
                    return;
                }

                String versionName = SettingsStore.getInstance().getVersionName();
                String channel = AnalyticsConfig.getChannel(AppContextProvider.appContext);

                if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(channel)) {
                    return;
                }

                // Only the first entry matching both version and channel takes effect.
                for (GameConfigBean.CloseGameItem item : gameConfigBean.getWeatherConfigCloseGame()) {
                    if (versionName.equals(item.getVersion())) {
                        if (item.getChannel() != null && item.getChannel().contains(channel)) {
                            AppState.getInstance().setAvailable(false);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Static and run on the io scheduler. It loads the city list first, then the added and marked
     * city stores; the argument is unused.
     */
    public static void loadCityData(String ignored) throws Exception {

        CityRepository.getInstance().loadCities();

        AddedCityStore.getInstance().load();
        MarkCityStore.getInstance().load();
    }

    private void startLocationLoader() {
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * Arms the 12 second fallback first, so the splash still leaves if no ad is shown. It then
     * picks a path by AppState's enabled flag: 100 ms to load an ad, or 500 ms straight to
     * MainActivity. Both timers deliver on the main thread and are disposed with the activity.
     */
    public final void scheduleJump() {

        handler.postDelayed(() -> finishIfNotNavigated(), SPLASH_TIMEOUT_MS);

        if (AppState.getInstance().isEnabled()) {

            compositeDisposable.add(Observable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> onShortDelayElapsed(l)));
        } else {
            compositeDisposable.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> onLongDelayElapsed(l)));
        }
    }

    public final void onShortDelayElapsed(Long l) throws Exception {
        loadSplashAd();
    }

    public final void onLongDelayElapsed(Long l) throws Exception {
        goToMain();
    }

    /**
     * Requests a full-screen splash sized to the screen. A load or render failure falls through to
     * finishOrDeferSplash, and a successful render hands the ad to showSplashAd. A load success
     * does nothing, because display waits for the render.
     */
    public final void loadSplashAd() {
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                // Vertical orientation
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            @MainThread
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            @MainThread
            public void onSplashLoadFail(CSJAdError error) {

                StringBuilder msg = new StringBuilder("开屏广告加载失败: ");
                if (error != null) {
                    msg.append(error.getCode()).append(" ").append(error.getMsg());
                } else {
                    msg.append("null");
                }

                finishOrDeferSplash();
            }

            @Override
            @MainThread
            public void onSplashRenderSuccess(CSJSplashAd ad) {

                showSplashAd(ad);
            }

            @Override

            @MainThread
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                StringBuilder msg = new StringBuilder("开屏广告渲染失败: ");
                if (error != null) {
                    msg.append(error.getCode()).append(" ").append(error.getMsg());
                } else {
                    msg.append("null");
                }

                finishOrDeferSplash();
            }
        }, 3000);
    }

    /**
     * A null ad goes to finishOrDeferSplash and returns. A missing view, a missing container or a
     * finishing activity also goes there instead of showing, but the listeners below are still
     * attached in that case.
     */
    public final void showSplashAd(CSJSplashAd ad) {
        if (ad == null) {
            finishOrDeferSplash();
            return;
        }

        View splashView = ad.getSplashView();
        if (splashView == null || splashContainer == null || isFinishing()) {
            finishOrDeferSplash();
        } else {
            // When an ImageView is found, the ad image is cropped to fill the container.
            ImageView imageView = findFirstImageView(splashView);
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Clears the container so the ad view is its only child.
            splashContainer.removeAllViews();
            ad.showSplashView(splashContainer);
        }

        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {

                // Cancel the pending splash timeout
                handler.removeCallbacksAndMessages(null);
                logSplashEvent("开屏广告展示");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {

                logSplashEvent("开屏广告点击");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int type) {

                logSplashEvent("开屏广告关闭");
                // Closing the ad leads to MainActivity, or only sets the gate while the activity
                // is paused.
                finishOrDeferSplash();
            }
        });

        // Download-type ad
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                // Per-listener flag, so the downloading event is logged once rather than on every
                // progress update.
                public boolean downloadStarted = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long currentBytes, long totalBytes, String fileName, String appName) {
                    if (!downloadStarted) {
                        logSplashEvent("下载中...");
                        downloadStarted = true;
                    }

                }

                @Override
                public void onDownloadPaused(long currentBytes, long totalBytes, String fileName, String appName) {
                    logSplashEvent("下载暂停...");
                }

                @Override
                public void onDownloadFailed(long currentBytes, long totalBytes, String fileName, String appName) {
                    logSplashEvent("下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    logSplashEvent("下载完成...");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    logSplashEvent("安装完成...");
                }
            });
        }
    }

    /**
     * Returns the view itself when it is an ImageView, otherwise the first ImageView among its
     * direct children. Deeper descendants are not searched, and null comes back when none is
     * found.
     */
    public final ImageView findFirstImageView(View view) {
        if (view == null) return null;
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof ImageView) {
                    return (ImageView) child;
                }
            }
        }
        return null;
    }

    /**
     * Example: in the foreground after the first resume the flag is true, so this navigates. While
     * paused it only sets the flag, and onResume calls back here to finish the job.
     */
    public final void finishOrDeferSplash() {
        if (canFinish) {
            goToMain();
        } else {
            canFinish = true;
        }
    }

    public final void logSplashEvent(String event) {
        // Logging is disabled.
    }

    /**
     * Reads this package's version and saves it only when it is newer than the stored code.
     * Example: stored 5 with installed 6 writes 6 and its name, while stored 6 with installed 6
     * writes nothing. If the package lookup fails, the code stays 0 and nothing is saved.
     */
    public final void saveVersionInfo() {
        int versionCode = 0;
        String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (SettingsStore.getInstance().getVersionCode() < versionCode) {
                SettingsStore.getInstance().setVersionCode(versionCode);
                SettingsStore.getInstance().setVersionName(versionName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs from the 12 second fallback. It skips when navigation has already happened or the
     * activity is closing.
     */
    public final void finishIfNotNavigated() {
        if (!hasNavigated && !isFinishing()) {
            goToMain();
        }
    }


    /**
     * Single exit point: hasNavigated turns later calls from timers, ad callbacks or onResume into
     * no-ops. finish closes the splash so back does not return to it.
     */
    public final void goToMain() {
        if (hasNavigated || isFinishing()) {
            return;
        }
        hasNavigated = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
