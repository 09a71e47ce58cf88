/*
 * Dialog button listener that cancels the stored JsResult on click, so the page's pending alert or
 * confirm call returns as declined.
 */
package com.alibaba.sdk.android.feedback;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.alibaba.sdk.android.feedback.xblink.webview.HybridWebChromeClient;

public class JsResultCancelClickListener implements DialogInterface.OnClickListener {

    public final HybridWebChromeClient webChromeClient;

    public final JsResult jsResult;

    public JsResultCancelClickListener(HybridWebChromeClient webChromeClient, JsResult jsResult) {
        this.webChromeClient = webChromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A JsResult must be answered once, by confirm or cancel, or the page's script stays
        // blocked waiting for the dialog.
        this.jsResult.cancel();
    }

}
