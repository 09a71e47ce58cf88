/*
 * Sends the user back through SplashActivity after the app has been in the background for 30
 * seconds, and builds a daily weather notification from the cached 15-day forecast. Every Activity
 * pause schedules splashRunnable on the main-thread handler, and every resume cancels it. If the
 * delay elapses first, the runnable raises splashPending, and the next resumed Activity consumes
 * the flag and starts the splash. onCreate also publishes the application context and stores a
 * channel name in SettingsStore. sendWeatherNotification is called from outside and reads
 * WeatherCache and the caller's data map.
 */
package cc.wolf.weather;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.TimeUtils;
import com.facebook.stetho.Stetho;
import com.seltaren.weather.forecast.bean.Forecast15daysBean;
import com.seltaren.weather.forecast.ui.splash.SplashActivity;

import cache.WeatherCache;

import app.AppContextProvider;
import app.state.SettingsStore;
import app.util.ChannelUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 全局Application
 */
public class WeatherApp extends MultiDexApplication {

    /**
     * app切后台30s后再次切前台时, 先进入splash
     */
    public Handler handler = new Handler();
    /**
     * Runs only when no resume arrives within 30 seconds of a pause, so it marks the return from
     * background rather than starting anything itself.
     */
    public Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            splashPending = true;
        }
    };
    /**
     * 切换前、后台时, 触发到splash页
     */
    public boolean splashPending;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before Stetho, lifecycle registration and channel setup run, so the shared
        // context is already set during those steps.
        AppContextProvider.appContext = this;
        // 初始化stetho
        Stetho.initializeWithDefaults(this);
        // 注册Activity生命周期
        registerLifecycleCallbacks();
        // 初始化channel号
        initChannel();
    }

    /**
     * 初始化渠道号
     */
    public final void initChannel() {
        // Every path stores some channel: the resolved value, or "android" when the value is empty
        // or when resolving or storing throws anything.
        try {
            String channel = ChannelUtil.getChannel(getApplicationContext());
            if (TextUtils.isEmpty(channel)) {
                channel = "android";
            }
            // 缓存渠道号
            SettingsStore.getInstance().setChannel(channel);
        } catch (Throwable e) {
            SettingsStore.getInstance().setChannel("android");
        }
    }

    /**
     * 注册Activity生命周期
     */
    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 移除避免触发到splash页
                handler.removeCallbacks(splashRunnable);
                // Moving between the app's own activities pauses one and resumes the next well
                // within 30 seconds, so the flag only stays raised after a real absence; it is
                // cleared before starting the splash so the splash's own resume does not start it
                // again.
                if (splashPending) {
                    // splash待展示标识已挂起
                    splashPending = false;
                    activity.startActivity(new Intent(activity, SplashActivity.class));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // 时长30s的延迟挂起
                handler.removeCallbacks(splashRunnable);
                // Any earlier pending post is removed first, so only one 30-second countdown runs
                // at a time, measured from the latest pause.
                handler.postDelayed(splashRunnable, 30 * 1000L);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Does nothing unless WeatherCache holds a forecast. Today's entry is found by comparing each
     * predictDate with the current date formatted as yyyy-MM-dd, and tomorrow is the next list
     * entry. Before 8:00 today's entry is reported, otherwise tomorrow's. If no date matches,
     * neither branch shows anything.
     */
    public final void sendWeatherNotification(Context context, Map<String, String> data) {
        //天气提醒
        if (WeatherCache.getInstance().hasForecast()) {
            Forecast15daysBean forecast15daysBean = WeatherCache.getInstance().getSnapshot().forecast;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String nowDay = TimeUtils.millis2String(System.currentTimeMillis(), simpleDateFormat);
            Forecast15daysBean.DataBean.ForecastBean todayData = null;
            Forecast15daysBean.DataBean.ForecastBean tomorrowData = null;
            int nowDayPosition = 0;
            // nowDayPosition counts the entries skipped before the match. For example, if today is
            // at index 14 of a 15-entry list, 15 > 15 is false, so tomorrowData stays null and
            // after 7:59 nothing is shown.
            for (Forecast15daysBean.DataBean.ForecastBean forecastBean : forecast15daysBean.getData().getForecast()) {
                if (TextUtils.equals(nowDay, forecastBean.getPredictDate())) {
                    if (forecast15daysBean.getData().getForecast().size() > nowDayPosition + 1) {
                        tomorrowData = forecast15daysBean.getData().getForecast().get(nowDayPosition + 1);
                    }
                    todayData = forecastBean;
                    break;
                }
                nowDayPosition++;
            }
            int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            NotificationHelper notificationHelper = new NotificationHelper(context);
            // The reminder text is used only when the map carries abnormal_weather equal to "1";
            // an empty map or any other value counts as not abnormal.
            boolean abnormalWeather = data.size() > 0 && data.get("abnormal_weather") != null && data.get("abnormal_weather").equals("1");
            if (nowHour <= 7) {
                //显示今天天气提醒
                if (todayData != null) {
                    // The temperature and condition fields are parsed with Integer.parseInt, so a
                    // non-numeric value throws NumberFormatException out of this method.
                    int type = Integer.parseInt(todayData.getConditionIdDay());
                    String content = "";
                    // Checks run in order and the first match wins: night temperature below 0,
                    // then day temperature above 35, then condition ids 3 and 7–10 (rain), ids
                    // 13–17 (snow), and id 5 (hail).
                    if (Integer.parseInt(todayData.getTempNight()) < 0) {
                        content = "今天可能低温，注意防寒保暖！";
                    } else if (Integer.parseInt(todayData.getTempDay()) > 35) {
                        content = "今天可能高温，注意防暑降温！";
                    } else if (type == 3 || type == 7 || type == 8 || type == 9 || type == 10) {
                        content = "今天可能下雨，出门备好雨伞！";
                    } else if (type == 13 || type == 14 || type == 15 || type == 16 || type == 17) {
                        content = "今天可能下雪，注意路面湿滑！";
                    } else if (type == 5) {
                        content = "今天可能冰雹，尽量减少外出！";
                    }
                    // With the abnormal flag set, a day that matched no rule produces no
                    // notification. Without the flag, any reminder text is replaced by the plain
                    // condition, for example "今天可能" followed by getConditionDay.
                    if (content.isEmpty() && abnormalWeather) {
                        return;
                    }
                    if (!abnormalWeather) {
                        content = "今天可能" + todayData.getConditionDay();
                    }
                    Intent intent = new Intent(this,SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 3 is shared by both branches, so with FLAG_UPDATE_CURRENT they
                    // reuse and update one PendingIntent instead of creating separate ones.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 3,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationHelper
                            .setContentIntent(contentIntent)
                            .show(1, context.getString(R.string.app_name), content, R.mipmap.ic_icon);
                }
            } else {
                //显示明天天气提醒
                if (tomorrowData != null) {
                    int type = Integer.parseInt(tomorrowData.getConditionIdDay());
                    String content = "";
                    if (Integer.parseInt(tomorrowData.getTempNight()) < 0) {
                        content = "明日可能低温，注意防寒保暖！";
                    } else if (Integer.parseInt(tomorrowData.getTempDay()) > 35) {
                        content = "明日可能高温，注意防暑降温！";
                    } else if (type == 3 || type == 7 || type == 8 || type == 9 || type == 10) {
                        content = "明日可能下雨，出门备好雨伞！";
                    } else if (type == 13 || type == 14 || type == 15 || type == 16 || type == 17) {
                        content = "明日可能下雪，注意路面湿滑！";
                    } else if (type == 5) {
                        content = "明日可能冰雹，尽量减少外出！";
                    }
                    // Mirrors the today branch but uses tomorrow's entry and the "明日" wording.
                    if (content.isEmpty() && abnormalWeather) {
                        return;
                    }
                    if (!abnormalWeather) {
                        content = "明日可能" + tomorrowData.getConditionDay();
                    }
                    Intent intent = new Intent(this,SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 3,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationHelper
                            .setContentIntent(contentIntent)
                            .show(1, context.getString(R.string.app_name), content, R.mipmap.ic_icon);
                }
            }
        }

    }

}
