/*
 * Posts and cancels the app's notifications on one channel under one shared notification ID, so
 * whichever show method runs last replaces what is on screen, and cancelNotification removes it.
 * Each show method first registers the channel on Android 8.0 and later, then builds a
 * PendingIntent that opens SplashActivity on tap, then posts. showCustomNotification fills a
 * custom layout from a WeatherInfo. It uses WeatherUtils to turn the icon code and air quality
 * string into drawables and a level label, and posts the result as ongoing. It does this at most
 * once, guarded by weatherNotificationShown.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.AppContextProvider;

import record.WeatherInfo;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.ui.splash.SplashActivity;

public class NotificationHelper {
    public final static String CHANNEL_ID = "channel_id_1";
    public final static String CHANNEL_NAME = "channel_name_1";

    /**
     * showCustomNotification sets this before posting, and nothing here clears it, not even
     * cancelNotification. After the first custom notification, later calls return without updating
     * it.
     */
    public static boolean weatherNotificationShown;
    public static void cancelNotification(){
        Context context = AppContextProvider.appContext;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通过NotificationManager 的 cancel（）方法 取消通知的发送 括号里的值对应显示通知代码里的值
        notificationManager.cancel(10089);
    }

    public static void showNotification( Context context) {

        Intent intent = new Intent(context, SplashActivity.class);


        // FLAG_IMMUTABLE is required on Android 12 and later. With FLAG_UPDATE_CURRENT, request
        // code 0 reuses one PendingIntent, which all three show methods share.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingintent = PendingIntent.getActivity(
                context, 0, intent, flag);
        NotificationManager manager = (NotificationManager) AppContextProvider.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Registering the same ID again is allowed, so every call
        // can do it before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);

        }
        //自定义的通知布局
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_notification_test);

        //通过上面的RemoteViews 设置通知内容
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_icon)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(rv)
                .setContentIntent(pendingintent)
                .build();

        manager.notify(10089, notification);
    }

    // 1.初始化通知, 通过渠道id 与渠道名称
    // 2.创建点击跳转
    // 3.构造 Notification
    // 4.发送 Notification
    public static void showDefaultNotification(Context context) {
        Context ctx = AppContextProvider.appContext;
        // 通知管理
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建渠道，在 8.0 以上需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID);
        // 通知左侧图标
        builder.setSmallIcon(R.mipmap.ic_icon)
                // 通知标题
                .setContentTitle("title")
                // 通知内容
                .setContentText("content")
                .setAutoCancel(true);

        // 通知点击跳转
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The PendingIntent uses the caller's context, while the manager and builder use the
        // application context. setAutoCancel above removes the notification when this intent
        // fires.
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), flag);
        builder.setContentIntent(intent);
        manager.notify(10089, builder.build());



    }


    public static void showCustomNotification(final Context context, WeatherInfo weatherInfo) {
       if(weatherNotificationShown) return;
        weatherNotificationShown=true;
        Intent intent = new Intent(context, SplashActivity.class);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, flag );
        NotificationManager notificationManager = (NotificationManager) AppContextProvider.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        // The layout is inflated in the system process, so only RemoteViews setters can fill it.
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_custom_notification);
        // 设置通知栏信息

        remoteViews.setTextViewText(R.id.tv_temp, weatherInfo.temperature);
        // Icon code 3 becomes the name ic_weather_3, and an unknown name falls back to
        // ic_weather_0.
        int iconId = WeatherUtils.getWeatherIconResource("ic_weather_" + weatherInfo.iconCode);
        remoteViews.setImageViewResource(R.id.iv_weather, iconId);

        iconId = WeatherUtils.getAirQualityIcon(weatherInfo.airQuality);
        remoteViews.setImageViewResource(R.id.iv_air, iconId);
        // Shows the raw value followed by its level character, for example "80" gives "80轻".
        remoteViews.setTextViewText(R.id.tv_air, weatherInfo.airQuality + WeatherUtils.getAirQualityLevel(weatherInfo.airQuality));

        remoteViews.setTextViewText(R.id.tv_wind, weatherInfo.wind);

        remoteViews.setTextViewText(R.id.tv_address,  weatherInfo.address);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_icon)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViews)
                .setContentIntent(pendingIntent)
                .build();
        // Plain assignment replaces every flag the builder set with the ongoing flag alone, so the
        // user can't swipe the notification away.
        notification.flags=Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(10089, notification);

    }
}
