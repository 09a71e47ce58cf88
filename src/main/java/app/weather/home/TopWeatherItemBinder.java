/*
 * Binds the top card of a weather page from a WeatherPageData. It fills the update text, today's
 * month-day and weekday, the current temperature, the condition, wind, tips and today's AQI. It
 * also fills three TopRecentWeatherView cells for today, tomorrow and the day after. The 15-day
 * and AQI lists are each searched for the entry dated with the device's current yyyy-MM-dd date,
 * and the next two entries feed the later cells. Binding also wires handlers that open detail
 * screens, a game link and a voice event. It also starts an asynchronous typhoon config fetch
 * whose result shows or hides a banner.
 */
package app.weather.home;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.seltaren.weather.forecast.bean.Aqiforecast5daysBean;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.bean.Forecast24hoursBean;
import com.seltaren.weather.forecast.bean.TyphoonConfigBean;
import com.seltaren.weather.forecast.ui.detail.AqiDetailActivity;
import com.seltaren.weather.forecast.ui.detail.WeatherDetailActivity;
import com.seltaren.weather.forecast.ui.web.WebActivity;
import com.seltaren.weather.forecast.widget.TopRecentWeatherView;

import app.api.ConditionResult;
import app.api.ConfigClient;
import app.api.ObjectCallback;
import event.HomeClickEvent;
import app.state.AppState;
import app.state.SettingsStore;
import app.util.AppEventBus;
import app.util.LogConfig;
import app.util.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;
import weather.ui.WeatherFragment;

public class TopWeatherItemBinder extends ItemViewBinder<WeatherPageData, TopWeatherItemBinder.TopWeatherHolder> {

    @NonNull
    @Override
    public TopWeatherHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_weather_top, parent, false);
        return new TopWeatherHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopWeatherHolder holder, @NonNull WeatherPageData item) {
        // res formats the wind and temperature strings below.
        Resources res = holder.itemView.getResources();
        TopWeatherHolder.getUpdateTimeView(holder).setText(item.updateText);
        String time = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("MM-dd", Locale.getDefault()));
        // The date line is the month-day text, two spaces, and the weekday from
        // TimeUtils.getChineseWeek, both taken from the same clock reading.
        TopWeatherHolder.getDateView(holder).setText(time + "  " + TimeUtils.getChineseWeek(System.currentTimeMillis()));
        // The condition's temperature is only a fallback. updateCurrentTemp prefers the hourly
        // entry for the current hour, and it reads forecast24Hours whether or not condition is
        // null.
        updateCurrentTemp(TopWeatherHolder.getTempView(holder), item.condition != null ? item.condition.getTemp() : null, item.forecast24Hours);
        // When condition is null, the condition, wind and tips views keep whatever text they had
        // before.
        if (item.condition != null) {
            TopWeatherHolder.getConditionView(holder).setText(item.condition.getCondition());
            TopWeatherHolder.getWindView(holder).setText(res.getString(R.string.wind_level, item.condition.getWindDir(),
                    item.condition.getWindLevel()));
            TopWeatherHolder.getTipsView(holder).setText(item.condition.getTips());
        }
        // This one date string is used for both the AQI and the 15-day searches below.
        String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        //aqi
        if (item.aqiForecast5Days != null && !item.aqiForecast5Days.isEmpty()) {
            // index is declared outside the loop so that after a break it holds the matching
            // position. With no match it ends equal to the list size.
            int index = 0;
            for (index = 0; index < item.aqiForecast5Days.size(); index++) {
                Aqiforecast5daysBean.DataBean.AqiForecastBean forecastBean = item.aqiForecast5Days.get(index);
                if (currentDate.equals(forecastBean.getDate())) {
                    // The numeric AQI value is turned into a String for WeatherUtils. The text
                    // reads as the value, a space, and its level.
                    TopWeatherHolder.getAqiView(holder).setText(forecastBean.getValue() + " " + WeatherUtils.getAirQualityLevel(String.valueOf(forecastBean.getValue())));
                    TopWeatherHolder.getAirIcon(holder).setImageResource(WeatherUtils.getAirQualityIcon(String.valueOf(forecastBean.getValue())));

                    // The today cell gets only its AQI level here. Its forecast is bound
                    // separately in the 15-day block.
                    TopWeatherHolder.getTodayView(holder).setAqiLevel(String.valueOf(forecastBean.getValue()));
                    break;
                }
            }
            // no entry for today: start from the first one
            if (index >= item.aqiForecast5Days.size()) {
                // With no entry dated today, the list is treated as if its first entry were today,
                // so entries 1 and 2 feed the later cells.
                index = 0;
            }
            // The next two entries must exist. For example, with 5 AQI entries and today at index
            // 2, 4 < 5 and entries 3 and 4 are used. With today at index 3, 5 < 5 fails and the
            // tomorrow and day-after cells keep their earlier AQI levels.
            if (index + 2 < item.aqiForecast5Days.size()) {
                TopWeatherHolder.getTomorrowView(holder).setAqiLevel(String.valueOf(item.aqiForecast5Days.get(index + 1).getValue()));
                TopWeatherHolder.getAfterTomorrowView(holder).setAqiLevel(String.valueOf(item.aqiForecast5Days.get(index + 2).getValue()));
            }
        }
        //weather15
        if (item.forecast15Days != null && !item.forecast15Days.isEmpty()) {
            // Same search as for AQI: index stays at the match after break, and it reaches the
            // list size when nothing matches.
            int index = 0;


            for (index = 0; index < item.forecast15Days.size(); index++) {
                Forecast15daysBean.DataBean.ForecastBean forecastBean = item.forecast15Days.get(index);
                if (currentDate.equals(forecastBean.getPredictDate())) {
                    // Only the entry dated today updates the high and low temperature texts and
                    // the condition icon. Without a match, those views keep their earlier content.
                    TopWeatherHolder.getTodayView(holder).bindForecast(forecastBean, "今天");
                    TopWeatherHolder.getTempUpView(holder).setText(res.getString(R.string.weather_temp_du, item.forecast15Days.get(index).getTempDay()));
                    TopWeatherHolder.getTempDownView(holder).setText(res.getString(R.string.weather_temp_du, item.forecast15Days.get(index).getTempNight()));

                    TopWeatherHolder.getConditionIcon(holder).setImageResource(WeatherUtils.getWeatherIconResource("ic_weather_" + item.forecast15Days.get(index).getConditionIdDay()));
                    break;
                }
            }
            // no entry for today: start from the first one
            if (index >= item.forecast15Days.size()) {
                // Without a match for today, entry 0 is taken as today.
                index = 0;
            }
            // For example, with 15 entries and today at index 12, 14 < 15 and entries 13 and 14
            // fill the cells. With today at index 13 nothing is bound. These cells are filled
            // independently of the AQI block, so one can be updated while the other is not.
            if (index + 2 < item.forecast15Days.size()) {
                TopWeatherHolder.getTomorrowView(holder).bindForecast(item.forecast15Days.get(index + 1), "明天");
                TopWeatherHolder.getAfterTomorrowView(holder).bindForecast(item.forecast15Days.get(index + 2), "后天");
            }
        }
        //click
        TopWeatherHolder.getVoiceIcon(holder).setOnClickListener(v -> {
            postVoiceClick(v);
        });
        // animateCardPress returns false, so the touch still reaches the view's click handling
        // after the scale animation starts.
        TopWeatherHolder.getVoiceIcon(holder).setOnTouchListener((v, event) -> {
            return animateCardPress(v, event);
        });
        TopWeatherHolder.getDetailLayout(holder).setOnClickListener(v -> {
            openWeatherDetail(item, v);
        });
        TopWeatherHolder.getAqiLayout(holder).setOnClickListener(v -> {
            openAqiDetail(item, v);
        });
        // The game icon is shown only while AppState reports available. The red-dot drawable is
        // used while isGameRedPointSeen() returns false.
        if (AppState.getInstance().isAvailable()) {
            TopWeatherHolder.getGameIcon(holder).setVisibility(View.VISIBLE);
            if (!SettingsStore.getInstance().isGameRedPointSeen()) {
                TopWeatherHolder.getGameIcon(holder).setImageResource(R.drawable.ic_xjtxj_red);
            } else {
                TopWeatherHolder.getGameIcon(holder).setImageResource(R.drawable.ic_xjtxj);
            }
        } else {
            TopWeatherHolder.getGameIcon(holder).setVisibility(View.GONE);
        }
        // openGame swaps the icon and records the red dot as seen, so later binds choose the plain
        // drawable.
        TopWeatherHolder.getGameIcon(holder).setOnClickListener(v -> {
            openGame(holder, v);
        });
        //拉取台风接口
        loadTyphoonBanner(holder);
    }

    /**
     * Chooses the coordinates and place to pass by page type. TYPE_LOCATION uses the latitude,
     * longitude and city saved in SettingsStore. TYPE_MARK uses the mark city's values. TYPE_CITY
     * passes empty coordinates and the numeric city id. Any other type opens nothing.
     * Integer.valueOf throws NumberFormatException when the city id is not a number.
     */
    public final void openWeatherDetail(WeatherPageData item, View v) {
        // conditionIdDay is null when no 15-day entry is dated today; it is passed on as null.
        String conditionIdDay = findTodayConditionId(item);
        LogConfig.logDebug("detail icon conditionIdDay=" + conditionIdDay);
        if (item.type == WeatherFragment.TYPE_LOCATION) {
            WeatherDetailActivity.start(v.getContext(), item.condition, SettingsStore.getInstance().getLatitude(), SettingsStore.getInstance().getLongitude(), item.type, SettingsStore.getInstance().getLocationCity(), 0, conditionIdDay);
        } else if (item.type == WeatherFragment.TYPE_MARK) {
            WeatherDetailActivity.start(v.getContext(), item.condition, item.markCity.getLat(), item.markCity.getLng(), item.type, item.markCity.getLocation(), 0, conditionIdDay);
        } else if (item.type == WeatherFragment.TYPE_CITY) {
            WeatherDetailActivity.start(v.getContext(), item.condition, "", "", item.type, item.city.getDistrictName(), Integer.valueOf(item.city.getCityid()), conditionIdDay);
        }
    }

    /**
     * Mirrors openWeatherDetail's choice by type, but passes the AQI list instead of the condition
     * and no condition id.
     */
    public static void openAqiDetail(WeatherPageData item, View v) {
        if (item.type == WeatherFragment.TYPE_LOCATION) {
            AqiDetailActivity.start(v.getContext(), item.aqiForecast5Days, SettingsStore.getInstance().getLatitude(), SettingsStore.getInstance().getLongitude(), item.type, SettingsStore.getInstance().getLocationCity(), 0);
        } else if (item.type == WeatherFragment.TYPE_MARK) {
            AqiDetailActivity.start(v.getContext(), item.aqiForecast5Days, item.markCity.getLat(), item.markCity.getLng(), item.type, item.markCity.getLocation(), 0);
        } else if (item.type == WeatherFragment.TYPE_CITY) {
            AqiDetailActivity.start(v.getContext(), item.aqiForecast5Days, "", "", item.type, item.city.getDistrictName(), Integer.valueOf(item.city.getCityid()));
        }
    }

    /**
     * The seen flag is saved and the icon is switched before the link opens, so the red dot is
     * gone even if no activity handles the intent. The game URL comes from SettingsStore at click
     * time.
     */
    public static void openGame(TopWeatherHolder holder, View v) {
        SettingsStore.getInstance().setGameRedPointSeen();
        TopWeatherHolder.getGameIcon(holder).setImageResource(R.drawable.ic_xjtxj);
        Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsStore.getInstance().getGameUrl()));
        ActivityUtils.startActivity(httpIntent);
    }

    /**
     * Returns the daytime condition id of the first 15-day entry dated with today's yyyy-MM-dd.
     * Returns null for a null or empty list, or when no entry matches.
     */
    public final String findTodayConditionId(WeatherPageData item) {
        if (item.forecast15Days == null || item.forecast15Days.isEmpty()) {
            return null;
        }
        String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        for (int i = 0; i < item.forecast15Days.size(); i++) {
            Forecast15daysBean.DataBean.ForecastBean forecastBean = item.forecast15Days.get(i);
            if (currentDate.equals(forecastBean.getPredictDate())) {
                return forecastBean.getConditionIdDay();
            }
        }
        return null;
    }


    //台风
    public final void loadTyphoonBanner(TopWeatherHolder holder) {
        ConfigClient.getInstance().fetchTyphoonConfig(new ObjectCallback() {
            @Override
            public void onSuccess(ConditionResult data) {
                // The callback's result is read as a TyphoonConfigBean.
                final TyphoonConfigBean typhoonConfigBean = (TyphoonConfigBean) data;
                // The banner is shown only when the flag equals 1 and a weather config is present.
                // Every other result hides it, so a recycled card does not keep an old banner.
                if (typhoonConfigBean.getWeatherConfigTyphoonFlag() == 1 && typhoonConfigBean.getWeatherConfig() != null) {
                    TopWeatherHolder.getTyphoonLayout(holder).setVisibility(View.VISIBLE);
                    TopWeatherHolder.getTyphoonView(holder).setText(typhoonConfigBean.getWeatherConfig().getTitle());
                    TopWeatherHolder.getTyphoonLayout(holder).setOnClickListener(v -> {
                        // The click opens a web page with the config's URL and title, read from
                        // the same bean the banner text came from.
                        WebActivity.start(TopWeatherHolder.getTyphoonLayout(holder).getContext(), typhoonConfigBean.getWeatherConfig().getUrl(), typhoonConfigBean.getWeatherConfig().getTitle());
                    });
                } else {
                    TopWeatherHolder.getTyphoonLayout(holder).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                // A failed request hides the banner rather than leaving earlier content visible.
                TopWeatherHolder.getTyphoonLayout(holder).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the hourly temperature whose date is today and whose hour equals the current hour of
     * day. When the hourly list is empty or nothing matches, it shows defaultTemp instead.
     */
    public final void updateCurrentTemp(TextView view, String defaultTemp, Forecast24hoursBean forecast24Hours) {
        if (forecast24Hours.getData().getHourly().isEmpty()) {
            view.setText(defaultTemp);
        } else {
            //获取最新时间
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(System.currentTimeMillis());
            // HOUR_OF_DAY runs from 0 to 23 and is compared with each entry's parsed hour. For
            // example, at 14:35 only an entry with hour 14 and today's date matches.
            int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
            String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            // A recycled view still shows the last page's temperature, so it is cleared first.
            view.setText("");
            // The loop does not stop at a match, so when several entries match, the last one's
            // temperature is shown.
            for (Forecast24hoursBean.DataBean.HourlyBean forecastBean : forecast24Hours.getData().getHourly()) {
                // Every entry's hour is parsed, even one not dated today, and a non-numeric hour
                // makes parseInt throw NumberFormatException.
                int i = Integer.parseInt(forecastBean.getHour());
                if (currentDate.equals(forecastBean.getDate()) && currentHour == i) {
                    view.setText(forecastBean.getTemp());
                }
            }
            // An empty text here means either that no entry matched or that the matched
            // temperature was itself empty. In both cases the fallback temperature is used.
            if (view.getText().toString().isEmpty()) {
                view.setText(defaultTemp);
            }
        }
    }

    /**
     * Shrinks the view to 85% over 100 ms on press and restores full size on release or cancel.
     * Returning false leaves the event unconsumed, so clicks still fire.
     */
    public static boolean animateCardPress(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                break;
        }
        return false;
    }

    public static void postVoiceClick(View view) {
        // A new HomeClickEvent is posted on AppEventBus for each tap.
        AppEventBus.getInstance().post(new HomeClickEvent());
    }


    /**
     * Holds the card's child views, found once when the layout is inflated. The static getters
     * below only return these fields.
     */
    public static class TopWeatherHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView tempView;
        public TextView tempUpView;
        public TextView tempDownView;
        public TextView conditionView;
        public TextView updateTimeView;
        public ImageView conditionIcon;
        public TextView windView;
        public TextView aqiView;
        public ImageView airIcon;
        public TextView tipsView;
        public TopRecentWeatherView todayView;
        public TopRecentWeatherView tomorrowView;
        public TopRecentWeatherView afterTomorrowView;
        public ImageView voiceIcon;
        public LinearLayout detailLayout;
        public LinearLayout aqiLayout;
        public ImageView gameIcon;
        //台风
        public LinearLayout typhoonLayout;
        public TextView typhoonView;

        public TopWeatherHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            tempView = itemView.findViewById(R.id.tv_temp);
            tempUpView = itemView.findViewById(R.id.tv_temp_up);
            tempDownView = itemView.findViewById(R.id.tv_temp_down);
            conditionView = itemView.findViewById(R.id.tv_condition);
            conditionIcon = itemView.findViewById(R.id.iv_condition);
            updateTimeView = itemView.findViewById(R.id.tv_update_time);
            windView = itemView.findViewById(R.id.tv_wind);
            airIcon = itemView.findViewById(R.id.iv_air);
            aqiView = itemView.findViewById(R.id.tv_aqi);
            tipsView = itemView.findViewById(R.id.tv_tips);
            todayView = itemView.findViewById(R.id.today);
            tomorrowView = itemView.findViewById(R.id.tomorrow);
            afterTomorrowView = itemView.findViewById(R.id.after_tomorrow);
            voiceIcon = itemView.findViewById(R.id.iv_voice);
            detailLayout = itemView.findViewById(R.id.ll_detail);
            aqiLayout = itemView.findViewById(R.id.ll_aqi);
            gameIcon = itemView.findViewById(R.id.iv_game);
            typhoonLayout = itemView.findViewById(R.id.ll_typhoon);
            typhoonView = itemView.findViewById(R.id.tv_typhoon);
        }

        public static TextView getUpdateTimeView(TopWeatherHolder holder) {
            return holder.updateTimeView;
        }

        public static TextView getDateView(TopWeatherHolder holder) {
            return holder.dateView;
        }

        public static TopRecentWeatherView getAfterTomorrowView(TopWeatherHolder holder) {
            return holder.afterTomorrowView;
        }

        public static TextView getTempUpView(TopWeatherHolder holder) {
            return holder.tempUpView;
        }

        public static TextView getTempDownView(TopWeatherHolder holder) {
            return holder.tempDownView;
        }

        public static ImageView getConditionIcon(TopWeatherHolder holder) {
            return holder.conditionIcon;
        }

        public static ImageView getVoiceIcon(TopWeatherHolder holder) {
            return holder.voiceIcon;
        }

        public static LinearLayout getDetailLayout(TopWeatherHolder holder) {
            return holder.detailLayout;
        }

        public static LinearLayout getAqiLayout(TopWeatherHolder holder) {
            return holder.aqiLayout;
        }

        public static ImageView getGameIcon(TopWeatherHolder holder) {
            return holder.gameIcon;
        }

        public static LinearLayout getTyphoonLayout(TopWeatherHolder holder) {
            return holder.typhoonLayout;
        }

        public static TextView getTyphoonView(TopWeatherHolder holder) {
            return holder.typhoonView;
        }

        public static TextView getTempView(TopWeatherHolder holder) {
            return holder.tempView;
        }

        public static TextView getConditionView(TopWeatherHolder holder) {
            return holder.conditionView;
        }

        public static TextView getWindView(TopWeatherHolder holder) {
            return holder.windView;
        }

        public static TextView getTipsView(TopWeatherHolder holder) {
            return holder.tipsView;
        }

        public static TextView getAqiView(TopWeatherHolder holder) {
            return holder.aqiView;
        }

        public static ImageView getAirIcon(TopWeatherHolder holder) {
            return holder.airIcon;
        }

        public static TopRecentWeatherView getTodayView(TopWeatherHolder holder) {
            return holder.todayView;
        }

        public static TopRecentWeatherView getTomorrowView(TopWeatherHolder holder) {
            return holder.tomorrowView;
        }
    }
}
