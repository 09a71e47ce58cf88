package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cc.wolf.weather.R;
import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.util.ErrorCode;

/**
 * Presents errors the page reports.
 */
public class ErrorManager {

    /**
     * Shows the message as a toast; an empty message shows the generic error text.
     */
    public void presentError(Context context, String message, ErrorCode errorCode) {
        FeedbackLogger.warn("ErrorManager", "error " + errorCode.getCode() + ": " + message);
        if (context == null) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? context.getString(R.string.ali_feedback_error_tip) : message;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
