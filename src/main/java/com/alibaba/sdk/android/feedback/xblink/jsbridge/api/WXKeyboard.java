/*
 * Handles the "down" bridge command by hiding the soft keyboard for the window of FeedbackAPI's
 * current activity. The global context is needed to get InputMethodManager, and the activity
 * supplies the window token.
 */
package com.alibaba.sdk.android.feedback.xblink.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.GlobalConfig;
import com.alibaba.sdk.android.feedback.JsBridgeCallback;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.WVApiPlugin;

public class WXKeyboard extends WVApiPlugin {

    private static final String TAG = "WXKeyboard";

    private static final String METHOD_DOWN = "down";

    @Override
    public boolean execute(String cmd, String value, JsBridgeCallback callback) {
        // A missing global context is treated like an unknown command, so the command goes
        // unhandled.
        if (GlobalConfig.getContext() == null || !TextUtils.equals(METHOD_DOWN, cmd)) {
            return false;
        }

        try {
            InputMethodManager im = (InputMethodManager) GlobalConfig.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Activity activity = FeedbackAPI.activity;
            if (activity == null) {
                FeedbackLogger.debug(TAG, "Feedback activity has not initialized");
                // Without an activity there is no window token, and the command is reported as not
                // handled.
                return false;
            }
            // The decor view's token identifies the activity's window; flag 0 requests no special
            // hide behaviour.
            im.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            FeedbackLogger.debug(TAG, "hideSoftInputFromWindow ok");
            return true;
        } catch(Exception e) {
            // Any failure, such as a null service or window, is logged and the method falls
            // through to return false.
            FeedbackLogger.debug(TAG, e.getMessage());
        }
        return false;
    }
}
