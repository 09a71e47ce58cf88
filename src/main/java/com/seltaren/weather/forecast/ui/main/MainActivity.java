/*
 * Runs the main weather screen. It builds a swipeable set of weather pages: one for the stored
 * location when coordinates exist, then one per marked city, then one per added city. It keeps the
 * title, the spoken forecast, the blur and the wallpaper in step with the selected page. App-wide
 * bus events drive most updates, and every subscription is released in onDestroy. Forecast events
 * fill speechTexts, and findSpeechText maps the selected position back to a key using the same
 * page order as setupTabs and updateTitle, so the three must change together. It also prompts for
 * location permission, hosts a hidden web feed panel and runs a 65-second timer that posts the
 * "updated" label.
 */
package com.seltaren.weather.forecast.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager.widget.ViewPager;

import cc.wolf.weather.R;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mmin18.widget.RealtimeBlurView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.seltaren.weather.forecast.base.BaseActivity;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.GameConfigBean;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean;
import com.seltaren.weather.forecast.ui.city.City;
import com.seltaren.weather.forecast.ui.city.CityListActivity;
import com.seltaren.weather.forecast.ui.setting.SettingActivity;
import com.seltaren.weather.forecast.ui.web.WebActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.AnalyticsConfig;

import adapter.MainPagerAdapter;
import androidx.annotation.RequiresApi;
import app.api.ConditionResult;
import app.api.ConfigClient;
import app.api.ObjectCallback;
import app.AppContextProvider;
import dialog.AgreementDialog;
import dialog.PrivacyDialog;
import event.BackgroundChangedEvent;
import event.ForecastUpdateEvent;
import event.HomeClickEvent;
import event.LocationChangedEvent;
import event.LocationStopEvent;
import event.RefreshEvent;
import event.ScrollTopEvent;
import event.TabsRefreshEvent;
import event.WeatherUpdateEvent;
import app.fragment.FragmentViewHolder;
import app.weather.home.WebBinder;
import location.LocationHelper;
import permission.PermissionRequester;
import scroll.ScrollProgressEvent;
import app.state.AddedCityStore;
import app.state.AppState;
import app.state.MapPointStore;
import app.state.MarkCityStore;
import app.state.SettingsStore;
import app.state.WallpaperManager;
import com.gyf.immersionbar.ImmersionBar;
import app.util.AppEventBus;
import app.util.LogConfig;
import app.util.WebViewConfigurator;

import weather.ui.WeatherFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles clicks on the add, setting and back buttons, and page changes, which set the title and
 * currentPosition.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private SmartTabLayout tabLayout;

    private ViewPager viewPager;

    private RealtimeBlurView blurView;

    /**
     * Replaced with a new adapter on every setupTabs call, so no page fragment survives a rebuild
     * in this field.
     */
    private MainPagerAdapter pagerAdapter;

    private WebView webView;

    private LinearLayout webPanel;

    private ImageView backgroundImage;
    private TextView locationTip;

    private LottieAnimationView lottieView;

    /**
     * Holds the bus subscriptions and the refresh timer, so a single dispose in onDestroy stops
     * them all.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in bindContent and used by the WebViewClient to build the intent that opens WebActivity.
     */
    private Context context;

    private SpeechSynthesizer synthesizer;
    /**
     * Applied as the synthesizer voice before each startSpeaking call, not once at init.
     */
    private String voiceName = "xiaoqi";
    /**
     * Maps a page key taken from ForecastUpdateEvent to its spoken text. A newer event with the
     * same key overwrites the old text, and setupTabs empties the map so texts for removed pages
     * do not linger.
     */
    private Map<String, String> speechTexts = new LinkedHashMap<>();
    /**
     * Raw pager position from the last updateTitle call, before the location-page shift, read
     * later by speakWeather.
     */
    private int currentPosition;
    /**
     * Created in onCreate. startLocationService and onLocationStop null-check it before use.
     */
    private LocationHelper locationHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Looks up every view before initPresenter and setupTabs, because setupTabs needs viewPager
     * and tabLayout and updateTitle writes the title through the view holder.
     */
    @Override
    public void bindContent(FragmentViewHolder viewHolder, View contentView) {
        context = this;

        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().statusBarColor(R.color.black).navigationBarDarkIcon(false).init();

        WallpaperManager.getInstance().getWallpaperResId();
        tabLayout = viewHolder.getView(R.id.tab_layout);
        viewPager = viewHolder.getView(R.id.vp);
        blurView = viewHolder.getView(R.id.blurView);
        webView = viewHolder.getView(R.id.webView);
        webPanel = viewHolder.getView(R.id.ll_web);
        lottieView = viewHolder.getView(R.id.lottie_view);
        backgroundImage = viewHolder.getView(R.id.blur_image);
        locationTip = viewHolder.getView(R.id.tv_location_tip);
        backgroundImage.setImageResource(WallpaperManager.getInstance().getWallpaperResId());

        initPresenter();

        // Passing 0 selects the first page, which is the location page when coordinates are
        // stored.
        setupTabs(0);

        // On any page after the first, back moves one page left with animation. On the first page
        // the callback disables itself and re-dispatches, so the next back handler runs.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (viewPager != null && viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });

        PermissionRequester permissionRequester = new PermissionRequester(this);
        // Prompts only when neither coarse nor fine location is granted. A stored earlier refusal
        // shows the tappable tip instead of the dialog again.
        if (!permissionRequester.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !permissionRequester.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (SettingsStore.getInstance().isLocationPermissionDenied()) {
                showLocationTip();
            } else {
                showPermissionDialog();
            }
        }

        // Every subscription goes into disposables, so onDestroy disposes all of them together with the
        // refresh timer.
        disposables.add(AppEventBus.getInstance().toObservable(ScrollProgressEvent.class).subscribe(this::updateBlurAndAlpha));
        // Any String posted on the bus is treated as a tip and shown through showTipsOnUi.
        disposables.add(AppEventBus.getInstance().toObservable(String.class).subscribe(this::onTipsEvent));
        disposables.add(AppEventBus.getInstance().toObservable(TabsRefreshEvent.class).subscribe(this::onRefreshTabsEvent));
        disposables.add(AppEventBus.getInstance().toObservable(RefreshEvent.class).subscribe(this::onRefreshEvent));
        disposables.add(AppEventBus.getInstance().toObservable(ForecastUpdateEvent.class).subscribe(this::buildSpeechText));
        disposables.add(AppEventBus.getInstance().toObservable(HomeClickEvent.class).subscribe(this::onSpeakRequested));
        disposables.add(AppEventBus.getInstance().toObservable(BackgroundChangedEvent.class).subscribe(this::updateBackgroundImage));
        disposables.add(AppEventBus.getInstance().toObservable(LocationChangedEvent.class).subscribe(this::onLocationPermissionChanged));
        disposables.add(AppEventBus.getInstance().toObservable(LocationStopEvent.class).subscribe(this::onLocationStop));
        // Added to the same disposables, so the timer stops with the activity.
        startRefreshTimer();

        viewHolder.setOnClickListeners(this, R.id.iv_add, R.id.iv_setting, R.id.iv_back);
        initWebView();
        initSpeech();

        // 检查是否需要显示隐私弹窗
        showPrivacyDialog();
    }

    /**
     * Ignores events that lack conditions or a forecast. The text gives the night temperature
     * first as the low and the day temperature as the high, and only the isToday branch includes
     * the city name.
     */
    private void buildSpeechText(ForecastUpdateEvent event) {
        if (event != null && event.conditions != null && event.forecast != null) {
            ConditionsBean.DataBean.ConditionBean condition = event.conditions.getData().getCondition();
            if (event.isToday) {
                String speechContent = "亲爱的用户您好，天气预报大师为您播报。今日" + event.conditions.getData().getCity().getName() + condition.getCondition() + "，温度" + event.forecast.getTempNight() + "到" + event.forecast.getTempDay() + "摄氏度，" + condition.getWindDir() + condition.getWindLevel() + "级，" + condition.getTips();
                speechTexts.put(event.key, speechContent);
            } else {
                String speechContent = "亲爱的用户您好，天气预报大师为您播报。今日" + condition.getCondition() + "，温度" + event.forecast.getTempNight() + "到" + event.forecast.getTempDay() + "摄氏度，" + condition.getWindDir() + condition.getWindLevel() + "级，" + condition.getTips();
                speechTexts.put(event.key, speechContent);
            }
        }
    }

    /**
     * The init listener only logs the result code. The synthesizer field is kept even when init
     * fails, and speakWeather checks only for null.
     */
    private void initSpeech() {
        // 创建合成对象
        synthesizer = SpeechSynthesizer.createSynthesizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                LogConfig.logVerbose("InitListener init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    LogConfig.logVerbose("初始化失败,错误码：" + code);
                } else {
                    LogConfig.logVerbose("初始化成功");
                }
            }
        });
    }

    /**
     * Rebuilds every page from the stores, in this order: location (only if latitude and longitude
     * are both non-empty, the same test as hasLocationPage), then marked cities, then added
     * cities. updateTitle and findSpeechText assume this exact order. It also clears speechTexts
     * and the map points, which the new pages fill again.
     */
    private void setupTabs(int selectedPage) {
        speechTexts.clear();
        MapPointStore.getInstance().clear();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        if (!TextUtils.isEmpty(SettingsStore.getInstance().getLatitude()) && !TextUtils.isEmpty(SettingsStore.getInstance().getLongitude())) {
            pagerAdapter.addFragment(WeatherFragment.newInstance(WeatherFragment.TYPE_LOCATION), "");
        }

        if (!MarkCityStore.getInstance().getMarkCities().isEmpty()) {
            List<LocalMarkCityBean.MarkCityBean> markCities = MarkCityStore.getInstance().getMarkCities();
            for (LocalMarkCityBean.MarkCityBean markCity : markCities) {
                pagerAdapter.addFragment(WeatherFragment.newMarkInstance(WeatherFragment.TYPE_MARK, markCity), "");
            }
        }

        if (!AddedCityStore.getInstance().getCities().isEmpty()) {
            List<City> cityList = AddedCityStore.getInstance().getCities();
            for (City city : cityList) {
                pagerAdapter.addFragment(WeatherFragment.newCityInstance(WeatherFragment.TYPE_CITY, city), "");
            }
        }

        viewPager.addOnPageChangeListener(this);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Any value other than 0 selects the last page. Example: a location page, 2 marked and 3
        // added cities give a count of 6, so index 5, the last added city, is selected.
        if (selectedPage == 0) {
            viewPager.setCurrentItem(selectedPage);
            updateTitle(selectedPage);
        } else {
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            updateTitle(pagerAdapter.getCount() - 1);
        }
    }

    /**
     * Link clicks inside the feed are intercepted. When AppState is enabled the URL opens in
     * WebActivity and true stops the WebView from navigating. Otherwise false lets the WebView
     * load the link itself.
     */
    private void initWebView() {
        WebViewConfigurator.configure(webView);

        webView.setWebViewClient(new WebViewClient() {
            // The overload that takes a WebResourceRequest exists only from API 21.
            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = null;
                // A request without a URL is left to the WebView by returning false.
                if (request.getUrl() != null) {
                    url = request.getUrl().toString();
                } else {
                    return false;
                }

                if (!TextUtils.isEmpty(url)) {
                    AnalyticsConfig.getChannel(AppContextProvider.appContext);
                    if (AppState.getInstance().isEnabled()) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra(WebActivity.EXTRA_URL, url);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

    private void showPrivacyDialog() {
        // Shows the AgreementDialog only until the agreement is recorded as accepted.
        if (!SettingsStore.getInstance().isAgreementAccepted()) {
            AgreementDialog dialog = new AgreementDialog();
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Agreeing leads to the system permission request. Refusing stores the denial, so later
     * launches show the tip from bindContent instead of this dialog.
     */
    private void showPermissionDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog();
        privacyDialog.show(getSupportFragmentManager());
        privacyDialog.setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onAgree() {
                requestLocation();
            }

            @Override
            public void onRefuse() {
                SettingsStore.getInstance().setLocationPermissionDenied();
                showLocationTip();
            }
        });
    }

    private void requestLocation() {
        PermissionRequester permissionRequester = new PermissionRequester(this);
        // Each Boolean emitted for the requested permissions goes to onLocationResult. This
        // subscription is not added to disposables.
        permissionRequester.requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(this::onLocationResult);
    }

    /**
     * A grant clears the stored denial, hides the tip and starts location. A refusal stores the
     * denial and shows the tip.
     */
    private void onLocationResult(Boolean granted) throws Exception {
        if (granted) {
            SettingsStore.getInstance().clearLocationPermissionDenied();
            hideLocationTip();
            startLocationService();
        } else {
            SettingsStore.getInstance().setLocationPermissionDenied();
            showLocationTip();
        }
    }

    private void showLocationTip() {
        if (locationTip != null) {
            locationTip.setVisibility(View.VISIBLE);
            // Tapping the tip requests the permissions again, so the user can recover after
            // refusing the dialog.
            locationTip.setOnClickListener(this::onLocationTipClick);
        }
    }

    private void hideLocationTip() {
        if (locationTip != null) {
            locationTip.setVisibility(View.GONE);
        }
    }

    private void onLocationTipClick(View v) {
        requestLocation();
    }

    private void startLocationService() {
        if (locationHelper != null) {
            locationHelper.start();
        }
    }

    /**
     * The first tick comes after 65 s, then one every 65 s until disposables is disposed.
     */
    private void startRefreshTimer() {
        // The tick value itself is ignored by publishRefreshEvent.
        disposables.add(Observable.interval(65, 65, TimeUnit.SECONDS).share().subscribeOn(Schedulers.io()).subscribe(MainActivity::publishRefreshEvent));
    }

    /**
     * Static, so the timer holds no reference to the activity. The text is the friendly time span of the stored
     * refresh time followed by "更新".
     */
    public static void publishRefreshEvent(Long time) throws Exception {
        // The label is recomputed on every tick from the stored refresh time, so it ages even when
        // no refresh happens.
        String now = TimeUtils.getFriendlyTimeSpanByNow(SettingsStore.getInstance().getRefreshTime());
        AppEventBus.getInstance().post(new WeatherUpdateEvent(now + "更新"));
    }

    private void loadGameConfig() {
        // The result is cast to GameConfigBean. onError leaves the red point as it was.
        ConfigClient.getInstance().fetchGameConfig(new ObjectCallback() {
            @Override
            public void onSuccess(ConditionResult bean) {
                GameConfigBean gameConfigBean = (GameConfigBean) bean;
                // The red point shows only when the flag is 1, a config is present and
                // isGameRedPointSeen is false.
                if (gameConfigBean.getWeatherConfigGameFlag() == 1 && gameConfigBean.getWeatherConfig() != null
                        && !SettingsStore.getInstance().isGameRedPointSeen()) {
                    getViewHolder().getView(R.id.iv_game_red_point).setVisibility(View.VISIBLE);
                } else {
                    getViewHolder().getView(R.id.iv_game_red_point).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Records the position in currentPosition for speakWeather. Counting the location page as 0 (shifted in when
     * there is none), positions 1..markCount map to marked city index
     * position-1, and the rest map to added cities. Example: with 2 marked and 3 added, position 3
     * gives addedPosition 1, which is added city index 0. A position past all lists leaves the
     * title unchanged.
     */
    private void updateTitle(int position) {
        currentPosition = position;
        if (!hasLocationPage()) {
            position++;
        }
        if (position == 0) {
            // Position 0, after the shift, is the location page, titled with the stored location
            // city.
            getViewHolder().setText(SettingsStore.getInstance().getLocationCity(), R.id.tv_title);
        } else {
            int cityCount = AddedCityStore.getInstance().getCities().size();
            int markCount = MarkCityStore.getInstance().getMarkCities().size();
            if (position <= markCount) {
                LocalMarkCityBean.MarkCityBean city = MarkCityStore.getInstance().getMarkCities().get(position - 1);
                getViewHolder().setText(city.getLocation(), R.id.tv_title);
                return;
            }

            int addedPosition = position - markCount;
            if (addedPosition <= cityCount) {
                City city = AddedCityStore.getInstance().getCities().get(addedPosition - 1);
                getViewHolder().setText(city.getDistrictName(), R.id.tv_title);
            }
        }
    }

    /**
     * Only starts the game config fetch, which sets the red point when it returns.
     */
    private void initPresenter() {
        loadGameConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(MainActivity.this, CityListActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
            case R.id.iv_back:
                // 发送一个event到当前Fragment，通知其滚动到顶部
                AppEventBus.getInstance().post(new ScrollTopEvent());
                // The WebView keeps its loaded URL, so reopening the panel through onRefreshEvent
                // does not reload the feed.
                webPanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate.
        locationHelper = new LocationHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops bus events and timer ticks from reaching the activity while it is
        // torn down.
        if (disposables != null) {
            disposables.dispose();
        }
        MapPointStore.getInstance().clear();
        if (synthesizer != null) {
            // Speech is stopped before the synthesizer is destroyed.
            synthesizer.stopSpeaking();
            // 退出时释放连接
            synthesizer.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts location on every resume when either location permission is granted, including
        // after returning from elsewhere with a new grant.
        PermissionRequester permissionRequester = new PermissionRequester(this);
        if (permissionRequester.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                permissionRequester.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocationService();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while the web panel is visible is the back key consumed here, to close the panel
        // and send the scroll-to-top event. Otherwise the key falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webPanel.isShown()) {
                // 发送一个event到当前Fragment，通知其滚动到顶部
                AppEventBus.getInstance().post(new ScrollTopEvent());
                webPanel.setVisibility(View.GONE);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying add_city set to true rebuilds the pages. Passing -1 selects the
        // last page, the end of the added-city list.
        if (intent != null && intent.getBooleanExtra("add_city", false)) {
            setupTabs(-1);
        }
    }

    /**
     * Example: progress 40 gives blur radius 10 and alpha 255 - 102 = 153. Progress 100 gives
     * alpha 0. Any alpha outside 0..255 falls back to 0.
     */
    private void updateBlurAndAlpha(ScrollProgressEvent event) throws Exception {
        if (blurView != null) {
            blurView.setBlurRadius(event.progress / 4);
        }

        int alpha = (int) (255.0 - event.progress * 2.55);
        if (0 <= alpha && alpha <= 255) {
            lottieView.setImageAlpha(alpha);
        } else {
            lottieView.setImageAlpha(0);
        }
    }

    /**
     * Rebuilds all pages and returns to the first one.
     */
    private void onRefreshTabsEvent(TabsRefreshEvent event) throws Exception {
        setupTabs(0);
    }

    /**
     * Opens the web panel with the content feed; iv_back or the back key hides it again.
     */
    private void onRefreshEvent(RefreshEvent event) throws Exception {
        // The feed loads only the first time the panel opens. Later opens show the page as it was
        // left.
        if (webView.getUrl() == null) {
            webView.loadUrl(WebBinder.FEED_URL);
        }
        webPanel.setVisibility(View.VISIBLE);
    }

    private void onTipsEvent(String tips) throws Exception {
        showTipsOnUi(tips);
    }

    /**
     * Without stored coordinates there is no location page, so page 0 is the first marked city.
     */
    private boolean hasLocationPage() {
        return !TextUtils.isEmpty(SettingsStore.getInstance().getLatitude()) && !TextUtils.isEmpty(SettingsStore.getInstance().getLongitude());
    }

    /**
     * A home click speaks the forecast of the page recorded in currentPosition.
     */
    private void onSpeakRequested(HomeClickEvent event) throws Exception {
        speakWeather();
    }

    private void updateBackgroundImage(BackgroundChangedEvent event) throws Exception {
        backgroundImage.setImageResource(WallpaperManager.getInstance().getWallpaperResId());
    }

    /**
     * Unlike bindContent, this ignores any stored refusal and shows the permission dialog again
     * whenever neither permission is granted.
     */
    private void onLocationPermissionChanged(LocationChangedEvent event) throws Exception {
        PermissionRequester permissionRequester = new PermissionRequester(this);
        if (!permissionRequester.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !permissionRequester.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionDialog();
        }
    }

    /**
     * Stops location updates, then rebuilds the pages from the first one so the page set matches
     * the stored coordinates.
     */
    private void onLocationStop(LocationStopEvent event) throws Exception {
        if (locationHelper != null) {
            LogConfig.logError("nikan location stop");
            locationHelper.stop();
        }
        setupTabs(0);
    }

    /**
     * Reads the text of the page recorded in currentPosition. It does nothing if the synthesizer was never
     * created or no forecast event has arrived for that page yet. The voice is set again before
     * every start.
     */
    private void speakWeather() {
        if (synthesizer == null) {
            return;
        }
        String speechText = findSpeechText(currentPosition);

        if (speechText == null) {
            LogConfig.logVerbose("语音播报：当前 tab 无可用播报文案 pos=" + currentPosition);
            return;
        }

        try {
            // 设置参数
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);//设置发音人
            // A nonzero return code is only logged. Progress and completion arrive through
            // synthesizerListener.
            int code = synthesizer.startSpeaking(speechText, synthesizerListener);

            if (code != ErrorCode.SUCCESS) {
                LogConfig.logVerbose("语音合成失败,错误码: " + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the position mapping in updateTitle, but returns a speechTexts key: "location",
     * "mark:" plus latitude and longitude, or "city:" plus the city id. Example: with no location
     * page, 1 marked and 2 added cities, position 2 shifts to 3, which gives addedPosition 2 and
     * added city index 1. An empty map returns null before the stores are read.
     */
    private String findSpeechText(int position) {
        if (speechTexts.isEmpty()) {
            return null;
        }
        if (!hasLocationPage()) {
            position++;
        }
        if (position == 0) {
            return speechTexts.get("location");
        }

        int markCount = MarkCityStore.getInstance().getMarkCities().size();
        if (position <= markCount) {
            LocalMarkCityBean.MarkCityBean city = MarkCityStore.getInstance().getMarkCities().get(position - 1);
            return speechTexts.get("mark:" + city.getLat() + "," + city.getLng());
        }

        int cityCount = AddedCityStore.getInstance().getCities().size();
        int addedPosition = position - markCount;
        if (addedPosition <= cityCount) {
            City city = AddedCityStore.getInstance().getCities().get(addedPosition - 1);
            return speechTexts.get("city:" + city.getCityid());
        }

        return null;
    }

    /**
     * The callbacks only log. onCompleted logs the error description when synthesis fails and a
     * plain completion message otherwise.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        /**
         * 播放开始回调
         **/
        @Override
        public void onSpeakBegin() {
            LogConfig.logVerbose("开始播放");
        }

        /**
         * 暂停播放回调
         **/
        @Override
        public void onSpeakPaused() {
            LogConfig.logVerbose("暂停播放");
        }

        /**
         * 恢复播放回调
         **/
        @Override
        public void onSpeakResumed() {
        }

        /**
         * 播放进度回调
         **/
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            LogConfig.logVerbose("播放进度: " + percent);
        }


        /**
         * 会话合成完成回调接口
         * @param error
         * 			在合成失败时为具体的失败原因；在合成成功时为null。
         **/
        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                LogConfig.logVerbose("播放完成");
            } else {
                LogConfig.logVerbose(error.getPlainDescription(true));
            }
        }

        /**
         * 合成进度回调
         * @param perc 文本的合成进度
         * @param beginPos 缓冲区中开始合成文本的位置
         * @param endPos 缓冲区中合成文本结束位置
         * @param info 附加信息
         **/
        @Override
        public void onBufferProgress(int perc, int beginPos, int endPos, String info) {
            LogConfig.logVerbose("合成进度: " + perc);
        }

        /**
         * 扩展用接口
         */
        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle bundle) {
        }
    };
}
