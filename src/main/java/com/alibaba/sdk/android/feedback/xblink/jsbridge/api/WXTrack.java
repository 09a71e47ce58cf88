/*
 * Handles three tracking commands, "sendHit", "sendHitBegin" and "sendHitEnd". Each one only reads
 * the "name" field from the JSON value and logs it at info level with its own prefix. Nothing is
 * recorded or sent anywhere else, and there is no check that a begin is followed by a matching
 * end.
 */
package com.alibaba.sdk.android.feedback.xblink.jsbridge.api;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.JsBridgeCallback;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.WVApiPlugin;

import org.json.JSONObject;

public class WXTrack extends WVApiPlugin {

    private static final String TAG = "WXTrack";

    private static final String METHOD_SEND_HIT = "sendHit";
    private static final String METHOD_SEND_HIT_BEGIN = "sendHitBegin";
    private static final String METHOD_SEND_HIT_END = "sendHitEnd";

    /**
     * Calls success only after the name is read and logged, and only when a callback is given. A
     * null callback is allowed and just skips the reply.
     */
    private void sendHit(JsBridgeCallback callback, String value) {
        try {
            JSONObject json = new JSONObject(value);
            // A missing "name" throws JSONException, and a non-string value such as 5 throws
            // ClassCastException. Both are caught below, so the callback gets no reply at all.
            String name = (String) json.get("name");
            FeedbackLogger.info(TAG, "sendHit:" + name);
            if (callback != null) {
                callback.success();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works the same way as sendHit, differing only in its log prefix, so a begin event leaves no
     * state behind for sendHitEnd to match.
     */
    private void sendHitBegin(JsBridgeCallback callback, String value) {
        try {
            JSONObject json = new JSONObject(value);
            String name = (String) json.get("name");
            FeedbackLogger.info(TAG, "sendHitBegin:" + name);
            if (callback != null) {
                callback.success();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as sendHit with its own log prefix. It is not checked against any earlier
     * sendHitBegin call.
     */
    private void sendHitEnd(JsBridgeCallback callback, String value) {
        try {
            JSONObject json = new JSONObject(value);
            String name = (String) json.get("name");
            FeedbackLogger.info(TAG, "sendHitEnd:" + name);
            if (callback != null) {
                callback.success();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for all three recognised actions even when parsing fails inside them, and false
     * only for unknown actions.
     */
    @Override
    public boolean execute(String action, String value, JsBridgeCallback callback) {
        if (TextUtils.equals(METHOD_SEND_HIT, action)) {
            sendHit(callback, value);
            return true;
        }

        if (TextUtils.equals(METHOD_SEND_HIT_BEGIN, action)) {
            sendHitBegin(callback, value);
            return true;
        }

        if (TextUtils.equals(METHOD_SEND_HIT_END, action)) {
            sendHitEnd(callback, value);
            return true;
        }

        return false;
    }
}
