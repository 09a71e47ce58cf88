package com.alibaba.sdk.android.feedback.xblink.jsbridge;

import com.alibaba.sdk.android.feedback.JsBridgeCallback;
import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;

/**
 * A JS bridge plugin: JsBridge creates one per web view and name, and calls execute for each of the
 * page's calls.
 */
public abstract class WVApiPlugin {

    public XBHybridWebView mWebView;

    public void initialize(XBHybridWebView webView) {
        this.mWebView = webView;
    }

    /**
     * Returns false when the action is not handled; the bridge then answers with an error.
     */
    public abstract boolean execute(String action, String params, JsBridgeCallback callback);
}
