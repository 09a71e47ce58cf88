package com.alibaba.sdk.android.feedback;

import android.content.Context;

import com.alibaba.sdk.android.feedback.util.IWxCallback;

import org.json.JSONObject;

/**
 * Receives the unread-count reply ({"count":N}) and shows the red point when N > 0.
 */
public class UnreadCountCallback implements IWxCallback {

    public final Context context;

    public UnreadCountCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object... result) {
        int count = 0;
        try {
            count = new JSONObject(String.valueOf(result[0])).optInt("count");
        } catch (Exception e) {
            FeedbackLogger.warn("UnreadCountCallback", "bad reply: " + e.getMessage());
        }
        TitleBarHelper.postTitleUpdate(count > 0, this.context);
    }

    @Override
    public void onError(int code, String info) {
        FeedbackLogger.warn("UnreadCountCallback", "unread count failed: " + code + " " + info);
    }

    @Override
    public void onProgress(int progress) {
    }
}
