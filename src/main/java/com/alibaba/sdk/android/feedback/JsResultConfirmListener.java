/*
 * Dialog button listener that confirms the stored JsResult, so a pending confirm call in the page
 * returns true.
 */
package com.alibaba.sdk.android.feedback;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.alibaba.sdk.android.feedback.xblink.webview.HybridWebChromeClient;

public class JsResultConfirmListener implements DialogInterface.OnClickListener {

    public final HybridWebChromeClient webChromeClient;

    public final JsResult jsResult;

    public JsResultConfirmListener(HybridWebChromeClient webChromeClient, JsResult jsResult) {
        this.webChromeClient = webChromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Answers the page exactly once; the cancel listeners cover the other ways the dialog can
        // close.
        this.jsResult.confirm();
    }

}
