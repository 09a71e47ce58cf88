/*
 * Exercises the city management list. Rows are, in order, the current location, marked cities,
 * added cities and a final add row, and the location row takes its weather from cached data. Edit
 * mode shows a menu on each row: on the location row it marks and unmarks the current location,
 * and on other rows it removes a marked or added city. CityListChangedEvent is checked on
 * AppEventBus once the activity is torn down. setUp seeds settings, both stores and the cache
 * before the activity is built.
 */
package com.seltaren.weather.forecast.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltaren.weather.forecast.bean.LocalMarkCityBean.MarkCityBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.state.AddedCityStore;
import app.state.CityRepository;
import app.state.MarkCityStore;
import app.state.SettingsStore;
import app.util.AppEventBus;
import cache.CacheUtils;
import cc.wolf.weather.R;
import event.CityListChangedEvent;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    private ActivityController<CityListActivity> controller;
    private CityListActivity activity;

    @Before
    public void setUp() {
        SettingsStore.getInstance().setLocation("31.23", "121.47");
        SettingsStore.getInstance().setLocationCity("上海市", "黄浦区");
        MarkCityStore.getInstance().load();
        // The marked city becomes row 1.
        MarkCityStore.getInstance().addMarkCity(new MarkCityBean("39.90", "116.40", "北京市", "东城区"));
        AddedCityStore.getInstance().load();
        // 广州市 is looked up by district name and becomes row 2, after the marked city.
        AddedCityStore.getInstance().addCity(CityRepository.getInstance().findCityByDistrict("广州市"));
        // Written as the home page keys a location: coordinates floored to 0.05.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // 31.23 floors to 31.20 and 121.47 floors to 121.45, which gives the key loc_31.20_121.45.
        CacheUtils.put("condition", "loc_31.20_121.45", "{\"data\":{\"condition\":{\"conditionId\":\"1\"}}}");
        CacheUtils.put("forecast15days", "loc_31.20_121.45",
                "{\"data\":{\"forecast\":[{\"predictDate\":\"" + today + "\",\"tempDay\":\"12\",\"tempNight\":\"3\"}]}}");
        controller = Robolectric.buildActivity(CityListActivity.class).setup();
        activity = controller.get();
    }

    private View row(int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A 4000-pixel height lays out all four rows at once, so every position has a view holder.
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsLocationMarkAddedCityWithCachedWeatherAndAddRow() {
        // Four rows: location, marked city, added city and the add row.
        assertEquals(4, activity.adapter.getItemCount());
        assertEquals("上海市", text(row(0), R.id.tv_city_name));
        // Reads as night~day from today's cached forecast entry: 3 and 12.
        assertEquals("3~12°C", text(row(0), R.id.tv_temp));
        assertEquals("北京市", text(row(1), R.id.tv_city_name));
        assertEquals("广州市", text(row(2), R.id.tv_city_name));
        // The added city's sub line shows its province.
        assertEquals("广东省", text(row(2), R.id.tv_sub));
        // performClick returns true only when a click listener handled the click.
        assertTrue(row(3).findViewById(R.id.ll_add).performClick());
        assertEquals(AddCityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editButtonShowsRowMenus() {
        activity.findViewById(R.id.tv_edit).performClick();
        // In edit mode the edit button's text switches to 完成.
        assertEquals("完成", text(activity.getWindow().getDecorView(), R.id.tv_edit));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.right_menu).getVisibility());
    }

    @Test
    public void currentLocationIsMarkedAndUnmarked() {
        activity.findViewById(R.id.tv_edit).performClick();
        row(0).findViewById(R.id.right_menu).performClick();
        assertTrue(MarkCityStore.getInstance().isCurrentLocationMarked());
        // After marking, the location row's menu label flips to 取消标记.
        assertEquals("取消标记", text(row(0), R.id.right_menu));
        row(0).findViewById(R.id.right_menu).performClick();
        assertFalse(MarkCityStore.getInstance().isCurrentLocationMarked());
    }

    @Test
    public void removingMarkAndAddedCityTellsHomeOnClose() {
        boolean[] told = {false};
        // The subscription is made before any change so the event is not missed. The one-element
        // array lets the lambda set the flag.
        AppEventBus.getInstance().toObservable(CityListChangedEvent.class).subscribe(e -> told[0] = true);
        activity.findViewById(R.id.tv_edit).performClick();
        // Row 1 is the marked city. Once it is removed, the added city moves up to row 1, so the
        // next tap on row 1 removes it.
        row(1).findViewById(R.id.right_menu).performClick();
        assertTrue(MarkCityStore.getInstance().getMarkCities().isEmpty());
        row(1).findViewById(R.id.right_menu).performClick();
        assertTrue(AddedCityStore.getInstance().getCities().isEmpty());
        // Only the location row and the add row remain.
        assertEquals(2, activity.adapter.getItemCount());
        // The event flag is checked only after the activity has been paused, stopped and
        // destroyed.
        controller.pause().stop().destroy();
        assertTrue(told[0]);
    }

    @Test
    public void backClosesTheList() {
        // The back icon finishes the list screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
