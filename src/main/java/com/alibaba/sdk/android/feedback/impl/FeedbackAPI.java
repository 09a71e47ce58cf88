package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.feedback.CommonParams;
import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.GlobalConfig;
import com.alibaba.sdk.android.feedback.HttpGetRequest;
import com.alibaba.sdk.android.feedback.HybridPageLauncher;
import com.alibaba.sdk.android.feedback.util.IWxCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry point of the feedback SDK: init once after consent, then open the feedback screen.
 */
public abstract class FeedbackAPI {

    public static final String TAG = "FeedbackAPI";

    /** Path of the unread-count request on the feedback host. */
    public static final String UNREAD_PATH = "unread";

    /** The feedback screen while it is open, else null. */
    public static Activity activity;

    public static ErrorManager mErrorManager = new ErrorManager();

    /**
     * Keeps the application context, the app key and the app secret (used only as the opaque
     * signing key).
     */
    public static void init(Context context, String appKey, String appSecret) {
        GlobalConfig.setContext(context.getApplicationContext());
        GlobalConfig.setAppKey(appKey);
        GlobalConfig.appSecret = appSecret;
    }

    /**
     * Opens the feedback page; does nothing but log before init.
     */
    public static void openFeedbackActivity() {
        Context context = GlobalConfig.getContext();
        if (context == null) {
            FeedbackLogger.error(TAG, "openFeedbackActivity before init");
            return;
        }
        HybridPageLauncher.openPage(context, getFeedbackUrl());
    }

    /**
     * The feedback page on the current environment's host, with the common parameters, the app
     * key and the device id, signed.
     */
    public static String getFeedbackUrl() {
        return HttpGetRequest.buildSignedUrl(GlobalConfig.getApiUrl(), buildParams());
    }

    /**
     * Asks the host for the unread reply count on a new thread; the body goes to the callback.
     */
    public static void getFeedbackUnreadCount(IWxCallback callback) {
        String host = GlobalConfig.getApiUrl();
        String url = host + (host.endsWith("/") ? "" : "/") + UNREAD_PATH;
        new Thread(new HttpGetRequest(buildParams(), callback, url)).start();
    }

    private static Map<String, String> buildParams() {
        Map<String, String> params = new LinkedHashMap<String, String>(CommonParams.get(GlobalConfig.getContext()));
        params.put("appkey", GlobalConfig.getAppKey());
        params.put("deviceId", GlobalConfig.deviceId);
        return params;
    }
}
