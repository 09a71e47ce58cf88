/*
 * Exercises the add-city screen. Its list puts a header row at position 0 holding the location and
 * the hot and overseas shortcuts, followed by cities grouped under letter headers. A side bar
 * scrolls the list to a letter, and typing a search swaps in a results list. Picking a city stores
 * it in AddedCityStore and opens MainActivity with the add_city extra set. Each test starts from
 * the stored location 上海市 / 黄浦区 and a reloaded added-city list.
 */
package com.seltaren.weather.forecast.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaren.weather.forecast.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.state.AddedCityStore;
import app.state.SettingsStore;
import cc.wolf.weather.R;

@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {

    private AddCityActivity activity;

    @Before
    public void setUp() {
        // The location is stored before the activity is built, because the header row shows it.
        SettingsStore.getInstance().setLocationCity("上海市", "黄浦区");
        // Reloads the added cities from storage before the screen reads them.
        AddedCityStore.getInstance().load();
        activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
    }

    /**
     * Measures and lays out exactly 1080 by 800 pixels so that view holders exist.
     * findViewHolderForAdapterPosition returns null for positions that were not laid out.
     */
    private static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 800);
    }

    private View row(RecyclerView recycler, int position) {
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private View cityRow(int position) {
        // Scrolling first puts the target position inside the 800-pixel window that layout fills.
        activity.cityRecyclerView.scrollToPosition(position);
        return row(activity.cityRecyclerView, position);
    }

    private String addedAndOpened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("add_city", false));
        // Each test adds a single city, so it is the first entry in the store.
        return AddedCityStore.getInstance().getCities().get(0).getDistrictName();
    }

    @Test
    public void citiesAreListedUnderLetterHeadersToTheLastGroup() {
        // Position 1 is the first city, since position 0 is the header.
        View first = cityRow(1);
        assertEquals("安庆市", ((TextView) first.findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        int last = activity.cityItems.size() - 1;
        View lastRow = cityRow(last);
        // The last row, in the Z group, still shows its letter header.
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.tv_title).getVisibility());
        assertEquals("Z", ((TextView) lastRow.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void sideBarJumpsToTheLetter() {
        View bar = activity.sideBar;
        bar.layout(0, 0, 40, 280);
        // The middle of the tenth of 28 equal slots: "H".
        float y = bar.getPaddingTop() + (280 - bar.getPaddingTop() - bar.getPaddingBottom()) * 9.5f / 28;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 20, y, 0));
        layout(activity.cityRecyclerView);
        int first = ((LinearLayoutManager) activity.cityRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // The first visible item starts with "h" and the item before it with "g", so the list
        // landed at the start of the group.
        assertEquals("h", ((City) activity.cityItems.get(first)).getNameCn().substring(0, 1));
        assertEquals("g", ((City) activity.cityItems.get(first - 1)).getNameCn().substring(0, 1));
    }

    @Test
    public void cityFromListIsAddedOnce() {
        cityRow(1).performClick();
        assertEquals("安庆市", addedAndOpened());
        // Tapping the same city a second time adds nothing and shows a toast instead.
        cityRow(1).performClick();
        assertEquals("该城市已经添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchShowsMatchesOrEmptyAndIsCleared() {
        EditText search = activity.findViewById(R.id.et_search);
        // Text changes run the search directly, with no submit. "州" matches five cities.
        search.setText("州");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_search).getVisibility());
        assertEquals(5, activity.searchAdapter.getItemCount());
        // A name with no match shows the empty view.
        search.setText("巴黎市");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        // The clear button empties the field and hides the results panel.
        activity.findViewById(R.id.iv_search_clear).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_search).getVisibility());
    }

    @Test
    public void cityFromSearchResultsIsAdded() {
        ((EditText) activity.findViewById(R.id.et_search)).setText("广州");
        // Taps the first search result row.
        row(activity.searchRecyclerView, 0).performClick();
        assertEquals("广州市", addedAndOpened());
    }

    @Test
    public void headerShowsLocationAndAddsHotCity() {
        View header = cityRow(0);
        assertEquals("上海市", ((TextView) header.findViewById(R.id.tv_location)).getText().toString());
        // The tv_bj hot-city button adds 北京市.
        header.findViewById(R.id.tv_bj).performClick();
        assertEquals("北京市", addedAndOpened());
    }

    @Test
    public void overseasCityIsAdded() {
        // The tv_ny overseas button adds 纽约.
        cityRow(0).findViewById(R.id.tv_ny).performClick();
        assertEquals("纽约", addedAndOpened());
    }
}
