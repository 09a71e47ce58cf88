/*
 * Tests the home screen, whose pager holds one page per stored city and whose title, background,
 * speech and panels react to events posted on AppEventBus. Each test starts from setUp's state and
 * usually builds the activity through start(), which grants coarse location first. The stores are
 * filled before building when a test checks the first layout, and after building when it checks a
 * rebuild. Work that finishes on other threads against the test server, such as the location
 * lookup, the spoken text and the game red point, is polled with Ui.waitUntil.
 */
package com.seltaren.weather.forecast.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean;
import com.seltaren.weather.forecast.ui.city.City;
import com.seltaren.weather.forecast.ui.city.CityListActivity;
import com.seltaren.weather.forecast.ui.setting.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.state.AddedCityStore;
import app.state.AppState;
import app.state.MarkCityStore;
import app.state.SettingsStore;
import app.util.AppEventBus;
import app.util.GsonUtil;
import cc.wolf.weather.R;
import event.CityListChangedEvent;
import event.HomeClickEvent;
import event.RefreshEvent;
import event.ScrollTopEvent;
import event.WeatherUpdateEvent;
import scroll.ScrollProgressEvent;
import testutil.TestServer;
import testutil.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, fetched again in setUp for each test. It is used for
     * permissions, the location service and the queue of started activities.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with ads on and the agreement accepted, and both city stores are loaded
        // before any activity is built.
        AppState.getInstance().setEnabled(true);
        SettingsStore.getInstance().setAgreementAccepted(true);
        MarkCityStore.getInstance().load();
        AddedCityStore.getInstance().load();
    }

    private static void addCities() {
        // Stores one marked city and one added city with cityid 1002, which together give two
        // pages.
        MarkCityStore.getInstance().addMarkCity(new LocalMarkCityBean.MarkCityBean("39.9", "116.4", "北京市", "东城区"));
        AddedCityStore.getInstance().addCity(GsonUtil.fromJson("{\"cityid\":\"1002\",\"district_name \":\"上海市\",\"province_name\":\"上海市\"}", City.class));
    }

    private ActivityController<MainActivity> start() {
        // Without this grant the activity asks for location; refusingTheLocationPromptShowsTheTip
        // relies on that by building without start().
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void pagesFollowTheStoresAndTitleEachPage() {
        addCities();
        MainActivity activity = start().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        // no stored location: the marked city is page 0, the added city page 1
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("北京市", title(activity));
        // Moving the pager updates tv_title to the city of the selected page.
        pager.setCurrentItem(1);
        assertEquals("上海市", title(activity));
    }

    @Test
    public void pagesAreRebuiltWhenTheCityListChanges() {
        MainActivity activity = start().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        // With nothing stored there are no pages. The count is checked again only after
        // CityListChangedEvent is posted, since that event is what the rebuild follows.
        assertEquals(0, pager.getAdapter().getCount());
        addCities();
        AppEventBus.getInstance().post(new CityListChangedEvent());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void backStepsPagesLeftThenLeaves() {
        addCities();
        MainActivity activity = start().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        // The first back moves from page 1 to page 0 instead of leaving; only on page 0 does back
        // finish the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingTheLocationPromptShowsTheTip() {
        // Built without start(), so no permission is granted and the location prompt appears.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsStore.getInstance().isLocationPermissionDenied());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_location_tip).getVisibility());
        // tapping the tip asks for the permission again
        activity.findViewById(R.id.tv_location_tip).performClick();
        // Tapping the tip records a new permission request whose second entry is coarse location.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void locationFixWithoutGeocoderAddsThePageNamedByTheServer() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.07);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The fix is simulated before the activity starts, so it is already available when the
        // activity asks for location.
        shadowOf(manager).simulateLocation(fix);
        MainActivity activity = start().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        // Robolectric's Geocoder answers nothing, so the weather server's city for the point names it
        Ui.waitUntil(() -> pager.getAdapter().getCount() == 1 && "成都市".equals(title(activity)));
        // The fix's coordinates and the city name from the server are stored in SettingsStore as
        // strings.
        assertEquals("30.66", SettingsStore.getInstance().getLatitude());
        assertEquals("104.07", SettingsStore.getInstance().getLongitude());
        assertEquals("成都市", SettingsStore.getInstance().getSubLocationCity());
    }

    @Test
    public void scrollingBlursAndFadesTheBackground() {
        MainActivity activity = start().get();
        AppEventBus.getInstance().post(new ScrollProgressEvent(40));
        // A scroll progress of 40 gives an alpha of 153, which is 60 percent of 255. At 120 the
        // animation is fully transparent.
        assertEquals(153, ((LottieAnimationView) activity.findViewById(R.id.lottie_view)).getImageAlpha());
        AppEventBus.getInstance().post(new ScrollProgressEvent(120));
        assertEquals(0, ((LottieAnimationView) activity.findViewById(R.id.lottie_view)).getImageAlpha());
    }

    @Test
    public void lifeIndexTipIsShown() {
        start();
        // A bare String posted on the bus is shown as a toast once the main looper runs.
        AppEventBus.getInstance().post("宜穿短袖");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("宜穿短袖", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceReadsTheCurrentPageWeather() {
        addCities();
        start();
        // the speech engine reports ready, as a device's would
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Ui.waitUntil(() -> {
            // The tap event is posted on every poll until something has been spoken, so the test
            // does not depend on when the page's weather arrives.
            AppEventBus.getInstance().post(new HomeClickEvent());
            return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() != null;
        });
        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        assertTrue(spoken, spoken.startsWith("亲爱的用户您好，天气预报大师为您播报。今日"));
    }

    @Test
    public void tickerPostsTheTimeSinceTheLastUpdate() throws Exception {
        List<WeatherUpdateEvent> events = new ArrayList<>();
        // The subscription is made before publishing so the event is captured. The first event is
        // read right after the call, which relies on delivery being synchronous.
        AppEventBus.getInstance().toObservable(WeatherUpdateEvent.class).subscribe(events::add);
        // The last refresh is set 5 × 60,000 ms, five minutes, in the past, so the text reads five
        // minutes ago.
        SettingsStore.getInstance().setRefreshTime(System.currentTimeMillis() - 5 * 60_000L);
        MainActivity.publishRefreshEvent(1L);
        assertEquals("5分钟前更新", events.get(0).text);
    }

    @Test
    public void toolbarButtonsOpenCitiesAndSettings() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.iv_add).performClick();
        // Each click starts an activity on the application's queue, and getNextStartedActivity
        // pops the started intents in order.
        assertEquals(CityListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPanelOpensOnRefreshAndBackClosesIt() {
        MainActivity activity = start().get();
        List<ScrollTopEvent> tops = new ArrayList<>();
        AppEventBus.getInstance().toObservable(ScrollTopEvent.class).subscribe(tops::add);
        AppEventBus.getInstance().post(new RefreshEvent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_web).getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_web).getVisibility());
        // The RefreshEvent and the back tap together must yield exactly one ScrollTopEvent.
        assertEquals(1, tops.size());
    }

    @Test
    public void wallpaperIsShownBehindThePages() {
        MainActivity activity = start().get();
        ImageView wallpaper = activity.findViewById(R.id.blur_image);
        // A non-zero resource id shows that the wallpaper drawable was loaded from a resource.
        assertTrue(shadowOf(wallpaper.getDrawable()).getCreatedFromResId() != 0);
    }

    @Test
    public void addedCityIntentOpensTheLastPage() {
        // The activity starts with empty stores and the cities are added afterwards, so the new
        // intent has to pick up the changed list.
        ActivityController<MainActivity> controller = start();
        addCities();
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("add_city", true));
        ViewPager pager = controller.get().findViewById(R.id.vp);
        // The add_city extra selects the last page, which is index 1 of the two.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("上海市", title(controller.get()));
    }

    @Test
    public void gameRedPointShowsUntilTheGameIsSeen() {
        MainActivity activity = start().get();
        // In the fresh state the red point becomes visible once the server answers.
        Ui.waitUntil(() -> activity.findViewById(R.id.iv_game_red_point).getVisibility() == View.VISIBLE);
        SettingsStore.getInstance().setGameRedPointSeen();
        // requests answer before setup returns, so the red point shows the seen state
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            assertEquals(View.GONE, start().get().findViewById(R.id.iv_game_red_point).getVisibility());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
