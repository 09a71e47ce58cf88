package com.alibaba.sdk.android.feedback;

import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;

/**
 * Callback context of one JS bridge call: hands the plugin's answer back to the page under the
 * call's callback id.
 */
public class m1_2 {

    public final XBHybridWebView webView;

    public final String callbackId;

    public m1_2(XBHybridWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    /** Success without data. */
    public void a() {
        b(new t1_2());
    }

    /** Failure; the result's ret code defaults to HY_FAILED. */
    public void a(t1_2 result) {
        result.setDefaultRet(t1_2.FAILED);
        send(result);
    }

    /** Success with the result's data. */
    public void b(t1_2 result) {
        result.setDefaultRet(t1_2.SUCCESS);
        send(result);
    }

    private void send(t1_2 result) {
        if (this.webView != null) {
            this.webView.sendCallback(this.callbackId, result.toJson());
        }
    }
}
