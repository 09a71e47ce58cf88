/*
 * Handles the bridge's "setToolBar" command: it reads a JSON string of navbar style, page title,
 * back-button and right-button settings, packs them into a ToolBarInfo and posts it to the web
 * view as MSG_SET_TOOLBAR. Each setting starts as an empty string, so any key absent from the JSON
 * reaches ToolBarInfo as "". If parsing fails, nothing is posted and the callback gets an
 * HY_PARAM_ERR error instead.
 */
package com.alibaba.sdk.android.feedback.xblink.jsbridge.api;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.JsBridgeCallback;
import com.alibaba.sdk.android.feedback.model.ToolBarInfo;
import com.alibaba.sdk.android.feedback.JsBridgeResult;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.WVApiPlugin;
import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;

import org.json.JSONObject;

public class WVToolBarManager extends WVApiPlugin {

    private static final String METHOD_SET_TOOLBAR = "setToolBar";

    @Override
    public boolean execute(String cmd, String value, JsBridgeCallback callback) {
        // Any other command returns false so the caller can offer it to a different plugin.
        if (TextUtils.equals(METHOD_SET_TOOLBAR, cmd)) {
            String title = "";
            String navBarColor = "";
            String navBarBackgroundColor = "";
            // canGoBack and havaRightNavButton hold "true", "false" or "" (key absent), so the
            // receiver can tell an explicit false from no setting.
            String canGoBack = "";
            String backCallback = "";
            String havaRightNavButton = "";
            String rightButtonContent = "";
            String rightButtonCallback = "";
            FeedbackLogger.debug("WVToolBarManager", "FeedbackAPI setToolBar " + value);
            try {
                JSONObject valueObj = new JSONObject(value);
                // Colors are read only when both "navbar" and its nested "style" object are
                // present; a missing level leaves both colors empty.
                if (valueObj.has("navbar")) {
                    JSONObject navBar = valueObj.getJSONObject("navbar");
                    if (navBar.has("style")) {
                        JSONObject style = navBar.getJSONObject("style");
                        if (style.has("color"))
                            navBarColor = style.getString("color");
                        if (style.has("backgroundColor"))
                            navBarBackgroundColor = style.getString("backgroundColor");
                    }
                }
                if (valueObj.has("pageTitle")) title = valueObj.getString("pageTitle");
                if (valueObj.has("canGoBack")) {
                    // A true canGoBack makes backCallback mandatory: {"canGoBack":true} with no
                    // "backCallback" throws from getString and ends in the HY_PARAM_ERR branch.
                    if (valueObj.getBoolean("canGoBack")) {
                        backCallback = valueObj.getString("backCallback");
                        canGoBack = "true";
                    } else {
                        canGoBack = "false";
                    }
                }
                if (valueObj.has("haveRightNavButton")) {
                    // A true haveRightNavButton likewise requires both rightButtonContent and
                    // rightButtonCallback, or the whole call fails and no toolbar is posted.
                    if (valueObj.getBoolean("haveRightNavButton")) {
                        rightButtonContent = valueObj.getString("rightButtonContent");
                        rightButtonCallback = valueObj.getString("rightButtonCallback");
                        havaRightNavButton = "true";
                    } else {
                        havaRightNavButton = "false";
                    }
                }

                ToolBarInfo toolBar = new ToolBarInfo(title, canGoBack, backCallback, havaRightNavButton,
                    rightButtonContent, rightButtonCallback, navBarColor, navBarBackgroundColor);
                // the message hands the toolbar settings to the web view
                mWebView.onMessage(XBHybridWebView.MSG_SET_TOOLBAR, toolBar);
            } catch (Exception e) {
                // Any exception lands here, including a non-object value or a non-boolean
                // canGoBack, and the log includes the raw value.
                FeedbackLogger.error("WVToolBarManager", "json parse error, the value is: " + value);
                JsBridgeResult result = new JsBridgeResult();
                result.setRet("HY_PARAM_ERR");
                callback.error(result);
            }
            // Returns true even after a parse error, because the command was recognised and
            // answered through the callback.
            return true;
        }
        return false;
    }
}
