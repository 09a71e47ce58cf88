/*
 * Binds rows of the full city list, showing each city's district name and a letter heading above
 * each group of cities. Whether a row shows a heading and divider is decided by comparing the
 * upper-cased first character of its Chinese name with its neighbours in the adapter's items.
 * Headings therefore appear once per letter only when the items are grouped by that letter. Every
 * name must be non-empty, or substring(0, 1) throws. A tap adds the city to the shared
 * AddedCityStore and opens MainActivity, or shows a toast if the store refuses it.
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

import app.state.AddedCityStore;

import com.seltaren.weather.forecast.ui.city.City;
import com.seltaren.weather.forecast.ui.main.MainActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 城市 ViewBinder
 */
public class CityViewBinder extends ItemViewBinder<City, CityViewBinder.CityViewHolder> {

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView cityNameText;
        public View dividerView;

        public CityViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            cityNameText = itemView.findViewById(R.id.tv_city_name);
            dividerView = itemView.findViewById(R.id.line);
        }
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_all_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, @NonNull City item) {
        holder.cityNameText.setText(item.getDistrictName());
        int position = getPosition(holder);
        // Used to spot the last row. That check comes before the comparison with the next row, so
        // the last row never reads position + 1; it shows a title only when it starts a letter.
        int allSize = getAdapter().getItemCount();
        // 设置标题
        if (getPosition(holder) == 1) {
            // Position 1 always gets a heading and divider without looking at its neighbours.
            // Position 0 matches none of the branches, so its heading and divider stay as the
            // layout or a recycled row left them.
            String initial = item.getNameCn().substring(0, 1).toUpperCase();
            holder.titleText.setText(initial);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
        } else if (position == allSize - 1) {
            String initial = item.getNameCn().substring(0, 1).toUpperCase();
            holder.titleText.setText(initial);
            // The last row always hides its divider. It shows its heading only if its letter
            // differs from the row before; initials B then B hide it.
            holder.titleText.setVisibility(initial.equals(((City) getAdapter().getItems().get(position - 1)).getNameCn().substring(0, 1).toUpperCase()) ? View.GONE : View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        } else if (getPosition(holder) > 1) {
            // 设置分类标题
            String initial = item.getNameCn().substring(0, 1).toUpperCase();
            String preInitial = ((City) getAdapter().getItems().get(position - 1)).getNameCn().substring(0, 1).toUpperCase();
            String nextInitial = ((City) getAdapter().getItems().get(position + 1)).getNameCn().substring(0, 1).toUpperCase();
            // Take initials Z, A, A, B at positions 1 to 4, with a row at position 5. Position 2
            // differs from Z and gets a heading. Position 3 matches the A before it but not the B
            // after it, so its heading and divider are hidden and its group closes. Position 4
            // differs from A and gets a heading.
            if (!initial.equals(preInitial)) {
                // 显示标题
                holder.titleText.setText(initial);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else if (!initial.equals(nextInitial)) {
                // 不显示标题
                holder.dividerView.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(v -> onCityClick(item, holder, v));
    }

    private static void onCityClick(City item, CityViewHolder holder, View v) {
        AddedCityStore addedCityStore = AddedCityStore.getInstance();
        // A false result from addCity is answered with a toast and no navigation.
        if (addedCityStore.addCity(item)) {
            // 跳转到主界面
            Intent intent = new Intent(holder.itemView.getContext(), MainActivity.class);
            // Unlike SearchResultViewBinder, this path posts no CityChangedEvent before starting
            // MainActivity.
            intent.putExtra("add_city", true);
            holder.itemView.getContext().startActivity(intent);
        } else {
            Toast.makeText(holder.itemView.getContext(), "该城市已经添加", Toast.LENGTH_SHORT).show();
        }
    }
}
