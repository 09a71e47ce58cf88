/*
 * Binds city search results as single text rows showing the district name. A tap tries to add the
 * city to the shared AddedCityStore. On success it posts a CityChangedEvent on the app event bus
 * and then opens MainActivity with add_city set to true. Otherwise it shows a toast.
 */
package ui.city;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.wolf.weather.R;

import app.util.AppEventBus;

import app.state.AddedCityStore;

import com.seltaren.weather.forecast.ui.city.City;
import com.seltaren.weather.forecast.ui.main.MainActivity;

import event.CityChangedEvent;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索结果的 ViewBinder
 */
public class SearchResultViewBinder extends ItemViewBinder<City, SearchResultViewBinder.SearchResultViewHolder> {

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public TextView cityNameText;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            cityNameText = itemView.findViewById(R.id.tv_city_name);
        }
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_result, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, @NonNull City item) {
        holder.cityNameText.setText(item.getDistrictName());
        // The lambda captures this row's item and holder, so each bind replaces the listener with
        // one for the newly bound city.
        holder.itemView.setOnClickListener(v -> onCityClick(item, holder, v));
    }

    /**
     * The method is static, so it uses only the item and holder captured at bind time and no
     * binder state.
     */
    private static void onCityClick(City item, SearchResultViewHolder holder, View v) {
        AddedCityStore addedCityStore = AddedCityStore.getInstance();
        if (addedCityStore.addCity(item)) {
            // The event is posted only when addCity accepted the city, and always before the
            // activity is started.
            AppEventBus.getInstance().post(new CityChangedEvent());
            // 跳转到主界面
            Intent intent = new Intent(holder.itemView.getContext(), MainActivity.class);
            intent.putExtra("add_city", true);
            holder.itemView.getContext().startActivity(intent);
        } else {
            Toast.makeText(holder.itemView.getContext(), "该城市已经添加", Toast.LENGTH_SHORT).show();
        }
    }
}
