/*
 * Built per context; setContentIntent may be chained before show, which ensures the channel on
 * newer systems, builds the notification and posts it under the caller's id.
 */
package cc.wolf.weather;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows the weather reminder notifications on their own channel.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "weather_reminder";
    private final Context context;
    /**
     * Optional; when null, no tap action is set.
     */
    private PendingIntent contentIntent;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public NotificationHelper setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        // Returns this so the call can be chained into show.
        return this;
    }

    public void show(int id, String title, String content, int smallIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating one whose id already exists does not reset
            // the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "天气提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        // The same id replaces an earlier notification with that id.
        manager.notify(id, builder.build());
    }
}
