/*
 * Handles the "presentError" bridge command by reading errorMsg and errorCode from a JSON string
 * and passing them to FeedbackAPI's error manager, which shows the error in the web view's
 * context. The callback is never invoked; the error manager alone reports the error.
 */
package com.alibaba.sdk.android.feedback.xblink.jsbridge.api;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.JsBridgeCallback;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.WVApiPlugin;

import org.json.JSONObject;

public class WXErrorPage extends WVApiPlugin {

    private static final String METHOD_PRESENT_ERROR = "presentError";

    @Override
    public boolean execute(String cmd, String value, JsBridgeCallback callback) {
        if (TextUtils.equals(METHOD_PRESENT_ERROR, cmd)) {
            FeedbackLogger.debug("WXErrorPage", "FeedbackAPI presentError" + value);
            String errormsg = "";
            int errorcode = 0;
            try {
                JSONObject json = new JSONObject(value);
                errormsg = json.getString("errorMsg");
                // errorMsg is read first, so if only errorCode is missing or not an int, the
                // parsed message is kept and paired with UNKNOWN_ERROR.
                errorcode = json.getInt("errorCode");
            } catch (Exception e) {
                // If any parse step fails, the code becomes UNKNOWN_ERROR's, and the error is
                // still presented below, with an empty message if errorMsg was never read.
                errorcode = ErrorCode.UNKNOWN_ERROR.getCode();
            }

            FeedbackAPI.mErrorManager.presentError(mWebView.context, errormsg, ErrorCode.getErrorCode(errorcode));
            return true;
        }
        return false;
    }
}
