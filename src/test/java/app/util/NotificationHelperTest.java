/*
 * Shows the plain, default and custom notifications in turn and checks that each replaces the last
 * under id 10089, then that cancelNotification removes it.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import record.WeatherInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void showsEachNotificationUnderOneIdAndCancelsIt() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        NotificationHelper.showNotification(app);
        assertNotNull(manager.getNotification(10089).contentIntent);
        // The notification carries channel "channel_id_1", which Android 8 and later need in order
        // to post it.
        assertEquals("channel_id_1", manager.getNotification(10089).getChannelId());

        NotificationHelper.showDefaultNotification(app);
        // Reading the same id again returns the newer notification, so the default one replaced
        // the first.
        assertEquals("title", shadowOf(manager.getNotification(10089)).getContentTitle().toString());

        WeatherInfo info = new WeatherInfo();
        info.temperature = "12~20°";
        info.iconCode = "3";
        info.airQuality = "80";
        info.wind = "东风 3级";
        info.address = "西湖区";
        NotificationHelper.showCustomNotification(app, info);
        Notification custom = manager.getNotification(10089);
        // The mask isolates the ongoing bit, so other flags on the notification do not matter.
        assertEquals(Notification.FLAG_ONGOING_EVENT, custom.flags & Notification.FLAG_ONGOING_EVENT);
        assertNotNull(custom.contentView);

        // cancelNotification takes no Context, yet the notification under 10089 is gone
        // afterwards.
        NotificationHelper.cancelNotification();
        assertNull(manager.getNotification(10089));
    }
}
