package com.alibaba.sdk.android.feedback;

import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;

/**
 * Callback context of one JS bridge call: hands the plugin's answer back to the page under the
 * call's callback id.
 */
public class JsBridgeCallback {

    public final XBHybridWebView webView;

    public final String callbackId;

    public JsBridgeCallback(XBHybridWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    /** Success without data. */
    public void success() {
        success(new JsBridgeResult());
    }

    /** Failure; the result's ret code defaults to HY_FAILED. */
    public void error(JsBridgeResult result) {
        result.setDefaultRet(JsBridgeResult.FAILED);
        send(result);
    }

    /** Success with the result's data. */
    public void success(JsBridgeResult result) {
        result.setDefaultRet(JsBridgeResult.SUCCESS);
        send(result);
    }

    private void send(JsBridgeResult result) {
        if (this.webView != null) {
            this.webView.sendCallback(this.callbackId, result.toJson());
        }
    }
}
