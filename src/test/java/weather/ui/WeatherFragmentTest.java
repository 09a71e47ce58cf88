/*
 * Drives WeatherFragment inside MainActivity's ViewPager against the weather server launched once
 * per class. The tests check what each section row shows, which screens and bus events its clicks
 * produce, and when a pull reloads. setUp resets the shared singletons to one fixed location with
 * an empty cache before each test. Every test goes through open(), which waits until the list ends
 * with a LifeIndexList, the sign that the requests have been answered. row() then scrolls a
 * position into view and returns its laid-out view, and collect() subscribes to the event bus
 * before the action that posts.
 */
package weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import ad.AdItem;
import app.state.AddedCityStore;
import app.state.AppState;
import app.state.MarkCityStore;
import app.state.SettingsStore;
import app.util.AppEventBus;
import app.util.GsonUtil;
import app.weather.home.AqiItem;
import app.weather.home.ForecastItem;
import app.weather.home.HomeWeatherData;
import app.weather.home.HourlyItem;
import app.weather.home.LifeIndexList;
import app.weather.home.WeatherPageData;
import app.weather.home.WebItem;
import cache.WeatherCache;
import cache.WeatherSnapshot;
import cc.wolf.weather.R;
import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;
import com.seltaren.weather.forecast.bean.IndexBean;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean.MarkCityBean;
import com.seltaren.weather.forecast.ui.city.City;
import com.seltaren.weather.forecast.ui.detail.AqiDetailActivity;
import com.seltaren.weather.forecast.ui.detail.WeatherDetailActivity;
import com.seltaren.weather.forecast.ui.main.MainActivity;
import com.seltaren.weather.forecast.ui.web.WebActivity;
import com.seltaren.weather.forecast.widget.TopRecentWeatherView;
import event.HomeClickEvent;
import event.ScrollTopEvent;
import event.WeatherUpdateEvent;
import scroll.ScrollProgressEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import testutil.TestServer;

/**
 * The home weather page as the home screen hosts it, fed by the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {
    /**
     * Formatted in the default locale when the class loads; the header date is checked against
     * substring(5), which drops the year and its dash and keeps month and day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    /**
     * Held so nextStarted() can read the intents this activity starts.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startServer() {
        // Runs before any test builds MainActivity, so the server address is set before the app's
        // network code first runs.
        TestServer.start();
    }

    @Before
    public void setUp() {
        // The page's location comes from these settings, which is why page 0 shows the Shanghai
        // address checked below.
        SettingsStore.getInstance().setLocation("31.23", "121.47");
        SettingsStore.getInstance().setLocationCity("上海市", "黄浦区 外滩");
        // Zero puts the last refresh far in the past, so a stamp left by an earlier test cannot
        // count as recent.
        SettingsStore.getInstance().setRefreshTime(0);
        AppState.getInstance().setEnabled(true);
        // With the cache emptied, the first test can prove that opening the page fills it.
        WeatherCache.getInstance().update(null, null, null);
        WeatherCache.getInstance().setIndexes(null);
        AddedCityStore.getInstance().load();
        MarkCityStore.getInstance().load();
    }

    @Test
    public void locationPageShowsEverySectionAndFillsTheCache() {
        // Page 0 is the current-location page.
        WeatherFragment f = open(0);
        WeatherSnapshot snapshot = WeatherCache.getInstance().getSnapshot();
        assertTrue(WeatherCache.getInstance().hasForecast());
        ConditionsBean.DataBean.ConditionBean condition = snapshot.conditions.getData().getCondition();

        View header = row(f, 0);
        // The header's update text right after a load.
        assertEquals("刚刚更新", text(header, R.id.tv_update_time));
        assertTrue(text(header, R.id.tv_date).startsWith(TODAY.substring(5)));
        assertEquals(condition.getCondition(), text(header, R.id.tv_condition));
        assertEquals(condition.getTips(), text(header, R.id.tv_tips));
        // The AQI text begins with the first forecast value followed by a space, whatever comes
        // after it.
        assertTrue(text(header, R.id.tv_aqi).startsWith(snapshot.aqi.getData().getAqiForecast().get(0).getValue() + " "));
        assertEquals("今天", ((TopRecentWeatherView) header.findViewById(R.id.today)).weekText.getText().toString());
        assertEquals("后天", ((TopRecentWeatherView) header.findViewById(R.id.after_tomorrow)).weekText.getText().toString());

        // items holds each section's title string just before its data item, so the title's index
        // plus one is the section's row.
        int sun = f.items.indexOf("天气详情") + 1;
        assertEquals(condition.getHumidity() + "%", text(row(f, sun), R.id.tv_humidity));
        assertEquals("体感 " + condition.getRealFeel() + "°", text(row(f, sun), R.id.tv_temp));
        assertEquals(condition.getRealFeel() + "°", text(row(f, sun), R.id.tv_realfeel));
        int hourly = f.items.indexOf("24 小时天气") + 1;
        View hours = row(f, hourly);
        // One column is inflated per hourly temperature, and the first one is labelled as now.
        assertEquals(((HourlyItem) f.items.get(hourly)).temperatures.size(), ((android.view.ViewGroup) hours.findViewById(R.id.hour_cols)).getChildCount());
        assertEquals("现在", text(((android.view.ViewGroup) hours.findViewById(R.id.hour_cols)).getChildAt(0), R.id.tv_time));

        RecyclerView days = row(f, f.items.indexOf("15 日天气预报") + 1).findViewById(R.id.recycler);
        assertEquals(15, days.getAdapter().getItemCount());
        // The nested 15-day list lays out its own children only once the looper runs.
        settle();
        assertEquals("今天", text(days.getChildAt(0), R.id.tv_date));
        assertTrue(text(days.getChildAt(0), R.id.tv_aqi_level).length() > 0);

        assertEquals("黄浦区 外滩", f.addressView.getText().toString());
        // Exactly one StyleSpan covers the first three characters, the district part of the
        // address.
        assertEquals(1, ((Spanned) f.addressView.getText()).getSpans(0, 3, StyleSpan.class).length);
    }

    @Test
    public void pageWithoutFifteenDayDataShowsTheRest() {
        WeatherFragment f = open(0);
        WeatherSnapshot snapshot = WeatherCache.getInstance().getSnapshot();
        // Empty 15-day data and an empty hourly list, together with the real conditions and AQI,
        // rebuild the list; the header must still come from the conditions.
        f.showWeather(new Forecast15daysBean(), GsonUtil.fromJson("{\"data\":{\"hourly\":[]}}", Forecast24hoursBean.class),
                snapshot.conditions, snapshot.aqi, false);
        // The rebuild is done when the list ends in the life-index item again.
        waitFor(() -> f.items.get(f.items.size() - 1) instanceof LifeIndexList);
        assertEquals(snapshot.conditions.getData().getCondition().getCondition(), text(row(f, 0), R.id.tv_condition));
        // The 15-day section stays in the list, only without days.
        assertTrue(((HomeWeatherData) f.items.get(f.items.indexOf("15 日天气预报") + 1)).forecastDays.isEmpty());
        assertNotNull(row(f, f.items.size() - 1).findViewById(R.id.ll_cy));
    }

    @Test
    public void lifeIndexSectionShowsTheServersIndexes() {
        WeatherFragment f = open(0);
        LifeIndexList list = (LifeIndexList) f.items.get(f.items.size() - 1);
        // The life-index section's title string sits just before its list item.
        assertEquals("生活指数", f.items.get(f.items.size() - 2));
        assertEquals(8, list.indexes.size());
        // The page shows the very list held by the cache, not a copy of it.
        assertSame(list.indexes, WeatherCache.getInstance().getIndexCache().indexes);
        IndexBean clothing = null;
        for (IndexBean index : list.indexes) {
            if (index.getName().contains("穿衣")) {
                clothing = index;
            }
        }
        View section = row(f, f.items.size() - 1);
        assertEquals(clothing.getStatus(), text(section, R.id.tv_cy));
        // Subscribed before the click, so the description the cell posts on the bus is caught.
        List<String> posted = collect(String.class);
        section.findViewById(R.id.ll_cy).performClick();
        assertEquals(clothing.getDesc(), posted.get(0));
    }

    @Test
    public void headerClicksOpenVoiceDetailAqiGameAndTyphoon() {
        // Must be set before open(), as the game icon's visibility is checked on the first header.
        SettingsStore.getInstance().setGameUrl(TestServer.start() + "weather/game.html");
        WeatherFragment f = open(0);
        View header = row(f, 0);
        List<HomeClickEvent> clicks = collect(HomeClickEvent.class);
        header.findViewById(R.id.iv_voice).performClick();
        // The voice button only posts a HomeClickEvent on the bus.
        assertEquals(1, clicks.size());
        // the detail screens open from the card with the page's place
        header.findViewById(R.id.ll_detail).performClick();
        // Each detail screen is built from the intent the click started, so the title it shows can
        // be read.
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, nextStarted()).setup().get();
        assertEquals("上海市", text(detail.getWindow().getDecorView(), R.id.tv_title));
        header.findViewById(R.id.ll_aqi).performClick();
        AqiDetailActivity aqi = Robolectric.buildActivity(AqiDetailActivity.class, nextStarted()).setup().get();
        assertEquals("上海市", text(aqi.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_game).getVisibility());
        header.findViewById(R.id.iv_game).performClick();
        // Tapping the game icon marks its red point as seen.
        assertTrue(SettingsStore.getInstance().isGameRedPointSeen());
        // The typhoon entry turns visible only after its own request is answered; the row is
        // looked up afresh each round because it may have been rebound.
        waitFor(() -> row(f, 0).findViewById(R.id.ll_typhoon).getVisibility() == View.VISIBLE);
        row(f, 0).findViewById(R.id.ll_typhoon).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void adRowShowsTheExpressAd() {
        WeatherFragment f = open(0);
        // Position 1 holds the home-page ad item, a different class from the ad.AdItem used
        // further down.
        assertTrue(f.items.get(1) instanceof app.weather.home.AdItem);
        View ad = row(f, 1);
        // The ad view is added to the row asynchronously, so the test waits until the container
        // has its child.
        waitFor(() -> ((android.view.ViewGroup) ad.findViewById(R.id.ads_view)).getChildCount() == 1);
    }

    @Test
    public void pullRefreshesOnlyAfterFiveMinutes() {
        WeatherFragment f = open(0);
        Object header = f.items.get(0);
        // The bus changes the header's update text before a pull made right after the load.
        AppEventBus.getInstance().post(new WeatherUpdateEvent("09:00更新"));
        f.refreshLayout.setRefreshing(true);
        f.onRefresh();
        waitFor(() -> !f.refreshLayout.isRefreshing());
        // Within five minutes the pull ends without a reload: the header item is the same object,
        // yet its update text is reset to the just-updated text.
        assertSame(header, f.items.get(0));
        assertEquals("刚刚更新", ((WeatherPageData) f.items.get(0)).updateText);

        // Six minutes ago is past the five-minute limit, so this pull reloads and replaces the
        // header item.
        SettingsStore.getInstance().setRefreshTime(System.currentTimeMillis() - 6 * 60 * 1000);
        f.onRefresh();
        waitFor(() -> f.items.get(0) != header);
    }

    @Test
    public void updateTextScrollProgressAndScrollTopEvents() {
        WeatherFragment f = open(0);
        AppEventBus.getInstance().post(new WeatherUpdateEvent("10:05更新"));
        // The event's text reaches the header at once, with no wait.
        assertEquals("10:05更新", text(row(f, 0), R.id.tv_update_time));

        List<ScrollProgressEvent> progress = collect(ScrollProgressEvent.class);
        f.recyclerView.scrollBy(0, 300);
        assertTrue(f.totalDy > 0);
        // Progress is the scrolled distance divided by ten and capped at 100: 300 px gives 30, and
        // 1500 px or more gives 100.
        assertEquals(Math.min(Math.abs(f.totalDy) / 10, 100), progress.get(progress.size() - 1).progress);

        AppEventBus.getInstance().post(new ScrollTopEvent());
        // Scrolling back to the top takes several looper rounds, so the test waits for the offset
        // to reach zero.
        waitFor(() -> f.recyclerView.computeVerticalScrollOffset() == 0);
    }

    @Test
    public void cityAndMarkPagesLoadTheirPlaceAndAddress() {
        City city = new City();
        city.setCityid("1001");
        city.setProvinceName("北京市");
        city.setDistrictName("北京市");
        // The added city and the mark join the location page in the pager, in the order given
        // below.
        AddedCityStore.getInstance().addCity(city);
        MarkCityStore.getInstance().addMarkCity(new MarkCityBean("30.25", "120.16", "杭州市", "西湖区"));
        // pages: the location, then the marked place, then the added city
        WeatherFragment cityPage = open(2);
        assertEquals("北京市", cityPage.addressView.getText().toString());
        assertTrue(cityPage.items.get(cityPage.items.size() - 1) instanceof LifeIndexList);

        WeatherFragment markPage = open(1);
        assertEquals("西湖区", markPage.addressView.getText().toString());
        // A mark page's key is "mark:" followed by its latitude and longitude exactly as given.
        assertEquals("mark:30.25,120.16", markPage.getLocationKey());
        assertTrue(markPage.items.get(markPage.items.size() - 1) instanceof LifeIndexList);
    }

    @Test
    public void registeredRowsWithoutPageItemsStillBind() {
        WeatherFragment f = open(0);
        WeatherSnapshot snapshot = WeatherCache.getInstance().getSnapshot();
        // These items are appended after the page's own and the adapter is told, so view types the
        // page does not normally produce get bound as well.
        int first = f.items.size();
        f.items.add(new ForecastItem(snapshot.forecast.getData().getForecast().get(0)));
        f.items.add(new AqiItem(snapshot.aqi.getData().getAqiForecast().get(0)));
        f.items.add(new WebItem());
        // ad.AdItem, unlike the home-page ad item, binds to a row that is hidden.
        f.items.add(new AdItem());
        f.adapter.notifyItemRangeInserted(first, 4);
        assertEquals("今天", text(row(f, first), R.id.tv_date));
        // The AQI row puts "AQI: " before the first forecast value.
        assertEquals("AQI: " + snapshot.aqi.getData().getAqiForecast().get(0).getValue(), text(row(f, first + 1), R.id.tv_aqi));
        assertNotNull((WebView) row(f, first + 2).findViewById(R.id.webview));
        assertEquals(View.GONE, row(f, first + 3).getVisibility());
    }

    /** Opens the page as the home screen hosts it and waits until its weather and life indexes have arrived. */
    private WeatherFragment open(int page) {
        // Both are set before the activity is built, since setup() runs its creation and resume at
        // once.
        SettingsStore.getInstance().setAgreementAccepted(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        // Selecting the page lets the pager create its fragment during settle().
        pager.setCurrentItem(page);
        settle();
        // Asks the pager's adapter for the fragment it holds at that page.
        WeatherFragment fragment = (WeatherFragment) pager.getAdapter().instantiateItem(pager, page);
        // The list ends in LifeIndexList only once weather and life indexes have both arrived.
        waitFor(() -> !fragment.items.isEmpty() && fragment.items.get(fragment.items.size() - 1) instanceof LifeIndexList);
        settle();
        return fragment;
    }

    private static View row(WeatherFragment f, int position) {
        // The row must be in view to have a holder; findViewHolderForAdapterPosition returns null
        // otherwise, hence the message.
        f.recyclerView.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = f.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static <T> List<T> collect(Class<T> type) {
        List<T> events = new ArrayList<>();
        // Every event of the type posted after this call is appended to the returned list.
        AppEventBus.getInstance().toObservable(type).subscribe(events::add);
        return events;
    }

    private static void settle() {
        // Advances the main looper's clock by 100 ms, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until done holds; server answers arrive on background threads. */
    private static void waitFor(BooleanSupplier done) {
        // Fails after 20 seconds of real time; the 20 ms sleep each round lets background threads
        // progress between looper runs.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
