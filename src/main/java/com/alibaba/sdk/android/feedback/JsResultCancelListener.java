/*
 * Dialog cancel listener, for the back key or a touch outside the dialog, that cancels the stored
 * JsResult so a dismissed dialog still answers the page.
 */
package com.alibaba.sdk.android.feedback;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.alibaba.sdk.android.feedback.xblink.webview.HybridWebChromeClient;

public class JsResultCancelListener implements DialogInterface.OnCancelListener {

    public final HybridWebChromeClient webChromeClient;

    public final JsResult jsResult;

    public JsResultCancelListener(HybridWebChromeClient webChromeClient, JsResult jsResult) {
        this.webChromeClient = webChromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Without this, dismissing the dialog would leave the page's script waiting for an answer.
        this.jsResult.cancel();
    }

}
