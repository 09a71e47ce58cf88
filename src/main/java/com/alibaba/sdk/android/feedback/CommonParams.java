/*
 * Builds a fresh ordered map on each call from the OS version, the app's version name and the
 * configured channel.
 */
package com.alibaba.sdk.android.feedback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters sent with every feedback request, in a fixed order; empty values are left out. The
 * map is raw because GlobalConfig.buildQueryString casts its entry set to Set<Map.Entry>.
 */
public abstract class CommonParams {

    public static Map get(Context context) {
        // LinkedHashMap keeps the insertion order: os, osVersion, appVersion, channel.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Put directly, so os is always present.
        params.put("os", "android");
        put(params, "osVersion", Build.VERSION.RELEASE);
        // With no context the appVersion entry is simply absent.
        if (context != null) {
            try {
                put(params, "appVersion",
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                // A lookup failure is logged and the entry left out; the map is still returned.
                FeedbackLogger.warn("CommonParams", "no package info: " + e.getMessage());
            }
        }
        put(params, "channel", GlobalConfig.getAppChannel());
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null and empty values are both skipped, so a key is absent rather than blank.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
