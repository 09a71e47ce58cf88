/*
 * Static lookup that delegates to the analytics SDK's AnalyticsConfig.getChannel for the given
 * context.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

/**
 * The channel the app is built with: the UMENG_CHANNEL meta-data of the manifest, which the
 * splash's version+channel switches read too.
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return AnalyticsConfig.getChannel(context);
    }
}
