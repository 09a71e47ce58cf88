/*
 * Lets the user browse and search cities to add. The main list shows a header with the located
 * city followed by the repository's sorted cities; a letter side bar scrolls that list, and typing
 * in the search box shows an overlay of district matches. A CityChangedEvent from the app event
 * bus hides the keyboard, and that subscription is kept in disposables so onDestroy can drop it.
 */
package com.seltaren.weather.forecast.ui.city;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.base.BaseActivity;
import com.seltaren.weather.forecast.widget.WaveSideBar;

import java.util.List;

import me.drakeet.multitype.Items;

import citylist.HeaderItem;

import ui.city.CityViewBinder;
import ui.city.HeaderViewBinder;
import ui.city.SearchResultViewBinder;

import app.fragment.FragmentViewHolder;
import app.state.CityRepository;
import app.state.SettingsStore;
import app.util.AppEventBus;
import app.util.WeatherUtils;

import event.CityChangedEvent;

import com.gyf.immersionbar.ImmersionBar;

public class AddCityActivity extends BaseActivity implements WaveSideBar.OnSelectIndexItemListener, View.OnClickListener, TextWatcher {
    public RecyclerView cityRecyclerView;
    public RecyclerView searchRecyclerView;
    public FrameLayout searchLayout;
    public EditText searchEditText;
    public ImageView clearSearchButton;
    public TextView emptyView;
    public WaveSideBar sideBar;

    public me.drakeet.multitype.MultiTypeAdapter cityAdapter = new me.drakeet.multitype.MultiTypeAdapter();
    public Items cityItems = new Items();

    public me.drakeet.multitype.MultiTypeAdapter searchAdapter = new me.drakeet.multitype.MultiTypeAdapter();
    /**
     * Backs the search overlay; cleared and refilled on each non-empty text change.
     */
    public Items searchItems = new Items();

    /**
     * Holds the event bus subscription made in bindContent so onDestroy can dispose it and stop
     * callbacks to a destroyed activity.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_city;
    }

    @Override
    public void bindContent(FragmentViewHolder holder, View view) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(false)
                .init();

        searchEditText = holder.getView(R.id.et_search);
        clearSearchButton = holder.getView(R.id.iv_search_clear);
        sideBar = holder.getView(R.id.sideBar);
        searchLayout = holder.getView(R.id.fl_search);
        emptyView = holder.getView(R.id.tv_empty);

        holder.setOnClickListeners(this, R.id.iv_search_clear, R.id.iv_back);

        searchEditText.addTextChangedListener(this);
        sideBar.setOnSelectIndexItemListener(this);
        // The two Chinese entries jump to the top of the list; the letters are matched against
        // city name initials in onSelectIndexItem.
        sideBar.setIndexItems("定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
                "Y", "Z");

        // Setup city list
        cityRecyclerView = holder.getView(R.id.recycler);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setAdapter(cityAdapter);
        cityAdapter.register(HeaderItem.class, new HeaderViewBinder());
        // Every entry after the header is a City, which onSelectIndexItem relies on when it casts
        // items from position 1.
        cityAdapter.register(City.class, new CityViewBinder());
        HeaderItem header = new HeaderItem();
        // The header carries the located city name stored in settings, shown above the full list.
        header.text = SettingsStore.getInstance().getLocationCity();
        cityItems.add(header);
        cityItems.addAll(CityRepository.getInstance().getSortedCities());
        cityAdapter.setItems(cityItems);
        cityAdapter.notifyDataSetChanged();

        // Setup search list
        searchRecyclerView = holder.getView(R.id.search_recycler);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(searchAdapter);
        searchAdapter.register(City.class, new SearchResultViewBinder());

        setupExtras();

        disposables.add(
                AppEventBus.getInstance().toObservable(CityChangedEvent.class).subscribe(this::onEventReceived)
        );
    }

    public final void setupExtras() {
    }

    public final void onEventReceived(CityChangedEvent event) throws Exception {
        // Declaring throws Exception fits the RxJava Consumer that subscribe takes; the handler
        // only hides the keyboard.
        WeatherUtils.hideKeyboard(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSelectIndexItem(String index) {
        // Both non-letter entries scroll to position 0, the header.
        if (index.equals("定位") || index.equals("热门")) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) cityRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
            return;
        }
        // Position 0 holds the header item
        for (int i = 1; i < cityItems.size(); i++) {
            // getNameCn returns a lower-cased name, so its first letter is upper-cased again to
            // match the index; for index "B" the first row whose name starts with "b" is scrolled
            // to the top. With no match the list stays where it is.
            if (index.equals(((City) cityItems.get(i)).getNameCn().substring(0, 1).toUpperCase())) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) cityRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_search_clear:
                // Setting empty text also fires onTextChanged, which clears the results; the lines
                // below repeat that and also hide the keyboard.
                searchEditText.setText("");
                this.searchLayout.setVisibility(View.GONE);
                searchItems.clear();
                searchAdapter.notifyDataSetChanged();
                WeatherUtils.hideKeyboard(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change runs a new district search on the whole current text.
        if (!TextUtils.isEmpty(s)) {
            clearSearchButton.setVisibility(View.VISIBLE);
            this.searchLayout.setVisibility(View.VISIBLE);
            List<City> cities = CityRepository.getInstance().findCitiesByDistrict(s.toString());
            // With no matches the empty view replaces the list and the method returns before
            // clearing, so earlier results stay in searchItems but hidden.
            if (cities == null || cities.isEmpty()) {
                searchRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            searchRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            searchItems.clear();
            searchItems.addAll(cities);
            // searchAdapter gets its items only here, so before the first non-empty query it has
            // none to show.
            searchAdapter.setItems(searchItems);
            searchAdapter.notifyDataSetChanged();
        } else {
            // Empty text, including after the clear button, hides the overlay and the clear button
            // and empties the results.
            searchItems.clear();
            searchAdapter.notifyDataSetChanged();
            this.searchLayout.setVisibility(View.GONE);
            clearSearchButton.setVisibility(View.GONE);
        }
    }
}
