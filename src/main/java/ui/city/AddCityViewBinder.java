/*
 * Binds a single row whose tap opens AddCityActivity. The bound String item is never read.
 */
package ui.city;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.ui.city.AddCityActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 添加城市的跳转 ViewBinder
 */
public class AddCityViewBinder extends ItemViewBinder<String, AddCityViewBinder.AddCityViewHolder> {

    public static class AddCityViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout addContainer;

        public AddCityViewHolder(View itemView) {
            super(itemView);
            addContainer = itemView.findViewById(R.id.ll_add);
        }
    }

    @NonNull
    @Override
    public AddCityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city_add, parent, false);
        return new AddCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddCityViewHolder holder, @NonNull String item) {
        Context context = holder.itemView.getContext();
        // The listener is set only on the ll_add container, not the whole row. The context is
        // captured at bind time from the row view.
        holder.addContainer.setOnClickListener(v -> openAddCity(context, v));
    }

    private static void openAddCity(Context context, View v) {
        // 跳转到添加城市界面
        Intent intent = new Intent(context, AddCityActivity.class);
        // Starts the activity with a plain intent that carries no extras.
        context.startActivity(intent);
    }
}
