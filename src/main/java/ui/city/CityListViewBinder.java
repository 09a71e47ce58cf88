/*
 * Binds saved-city rows for a MultiType list: weather icon, name, sub text, temperature, a
 * type-dependent marker icon and a right-hand menu button. The editing flag decides whether that
 * menu button is shown. It is read only in onBindViewHolder, so after setEditing the rows must be
 * bound again before the change appears. Tapping the menu hands the city and its current adapter
 * position to the CityItemListener, if one is set.
 */
package ui.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.wolf.weather.R;

import record.ListedCity;

import app.util.WeatherUtils;

import me.drakeet.multitype.ItemViewBinder;

import citylist.CityItemListener;

public class CityListViewBinder extends ItemViewBinder<ListedCity, CityListViewBinder.CityListViewHolder> {
    public CityItemListener listener;

    public boolean editing = false;

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public static class CityListViewHolder extends RecyclerView.ViewHolder {
        public TextView rightMenu;
        public LinearLayout subLayout;
        public ImageView conditionIcon;
        public ImageView iconView;
        public TextView cityNameText;
        public TextView subText;
        public TextView tempText;

        public CityListViewHolder(View itemView) {
            super(itemView);
            rightMenu = itemView.findViewById(R.id.right_menu);
            conditionIcon = itemView.findViewById(R.id.iv_condition);
            cityNameText = itemView.findViewById(R.id.tv_city_name);
            subText = itemView.findViewById(R.id.tv_sub);
            tempText = itemView.findViewById(R.id.tv_temp);
            subLayout = itemView.findViewById(R.id.ll_sub);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

    @NonNull
    @Override
    public CityListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city_list, parent, false);
        return new CityListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityListViewHolder holder, @NonNull ListedCity city) {
        holder.rightMenu.setOnClickListener(view -> onMenuItemClick(city, holder, view));
        // The menu label and colour depend on the city type. Type 1 switches between two labels by
        // isMarked, with del_color when marked and mark_color otherwise. Type 2 always uses the
        // marked-state label. Every other type gets the del_color delete label.
        if (city.getType() == 1) {
            if (city.isMarked()) {
                holder.rightMenu.setText("取消标记");
                holder.rightMenu.setBackgroundResource(R.color.del_color);
            } else {
                holder.rightMenu.setText("标记地址");
                holder.rightMenu.setBackgroundResource(R.color.mark_color);
            }
        } else if (city.getType() == 2) {
            holder.rightMenu.setText("取消标记");
            holder.rightMenu.setBackgroundResource(R.color.del_color);
        } else {
            holder.rightMenu.setText("删除");
            holder.rightMenu.setBackgroundResource(R.color.del_color);
        }
        // The click listener is attached even while the menu is hidden. Clicks can only arrive
        // once editing makes the menu visible.
        holder.rightMenu.setVisibility(isEditing() ? View.VISIBLE : View.GONE);

        // 设置天气图标
        holder.conditionIcon.setImageResource(WeatherUtils.getWeatherIconResource("ic_weather_" + city.getWeatherCode()));
        // 设置城市数据
        if (city.getType() == 3) {
            holder.subLayout.setVisibility(View.VISIBLE);
            // Type 3 rows use the raw name and the add icon. Other types use the display name
            // instead.
            holder.cityNameText.setText(city.getName());
            holder.subText.setText(city.getSubText());
            holder.iconView.setImageResource(R.drawable.ic_add_small);
        } else {
            holder.subLayout.setVisibility(View.VISIBLE);
            holder.subText.setText(city.getSubText());
            holder.cityNameText.setText(city.getDisplayName());
            // Type 2 always shows the mark icon, and type 1 picks mark or location by isMarked.
            // Types other than 1, 2 and 3 leave iconView as it was last set on this holder.
            if (city.getType() == 2) {
                holder.iconView.setImageResource(R.drawable.ic_mark);
            } else if (city.getType() == 1) {
                if (city.isMarked()) {
                    holder.iconView.setImageResource(R.drawable.ic_mark);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_location);
                }
            }
        }
        // 设置温度数据
        holder.tempText.setText(city.getTempText());
    }

    private void onMenuItemClick(ListedCity city, CityListViewHolder holder, View view) {
        CityItemListener listener = this.listener;
        if (listener != null) {
            // The position is looked up at click time, so it reflects moves made after binding.
            listener.onCityEdited(city, getPosition(holder));
        }
    }

    public void setListener(CityItemListener cityItemListener) {
        this.listener = cityItemListener;
    }
}
