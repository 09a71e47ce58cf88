package app.weather.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The adapter and the Items list belong to the binder instance and are shared by every holder it
 * binds. items is refilled on each bind.
 */
public class ForecastListBinder extends ItemViewBinder<HomeWeatherData, ForecastListBinder.ForecastListHolder> {
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    public Items items = new Items();

    @NonNull
    @Override
    public ForecastListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_main_forecast, parent, false);
        return new ForecastListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastListHolder holder, @NonNull HomeWeatherData item) {
        // The row binder is registered again on every bind.
        adapter.register(DailyRowData.class, new DailyForecastViewBinder());
        LinearLayoutManager manager = new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.VERTICAL, false);
        ForecastListHolder.getRecyclerView(holder).setLayoutManager(manager);
        ForecastListHolder.getRecyclerView(holder).setAdapter(adapter);
        items.clear();
        int aqiStartIndex = -1;
        int currentShowIndex = 0;
        String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        // currentShowIndex works as a flag. Once today's entry is found, it and every later entry
        // are added. If today is absent, no rows are added.
        for (int i = 0; i < item.forecastDays.size(); i++) {
            if (currentDate.equals(item.forecastDays.get(i).getPredictDate())) {
                currentShowIndex = 1;
            }
            if (currentShowIndex == 1) {
                DailyRowData dailyRowData = new DailyRowData();
                dailyRowData.forecast = item.forecastDays.get(i);
                items.add(dailyRowData);
            }
        }

        //----------------aqi
        for (int i = 0; i < item.aqiDays.size(); i++) {
            if (currentDate.equals(item.aqiDays.get(i).getDate())) {
                aqiStartIndex = i;
                break;
            }
        }
        // AQI goes onto the first five rows only when both lists reach five entries from the start
        // index. aqiStartIndex stays -1 when no AQI entry is dated today, and no AQI is shown. For
        // example, with today at AQI index 2, at least 7 AQI entries are needed.
        if (aqiStartIndex >= 0 && aqiStartIndex + 5 <= items.size()) {
            if (aqiStartIndex + 5 <= item.aqiDays.size()) {
                ((DailyRowData) items.get(0)).aqi = item.aqiDays.get(aqiStartIndex);
                ((DailyRowData) items.get(1)).aqi = item.aqiDays.get(aqiStartIndex + 1);
                ((DailyRowData) items.get(2)).aqi = item.aqiDays.get(aqiStartIndex + 2);
                ((DailyRowData) items.get(3)).aqi = item.aqiDays.get(aqiStartIndex + 3);
                ((DailyRowData) items.get(4)).aqi = item.aqiDays.get(aqiStartIndex + 4);
            }
        }
        adapter.setItems(items);
    }

    public static class ForecastListHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ForecastListHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler);
        }

        public static RecyclerView getRecyclerView(ForecastListHolder holder) {
            return holder.recyclerView;
        }
    }
}
