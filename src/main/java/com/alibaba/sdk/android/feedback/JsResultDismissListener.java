/*
 * Dialog cancel listener that cancels the stored JsResult when the dialog is cancelled, so the
 * page's blocked script resumes as declined.
 */
package com.alibaba.sdk.android.feedback;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.alibaba.sdk.android.feedback.xblink.webview.HybridWebChromeClient;

public class JsResultDismissListener implements DialogInterface.OnCancelListener {

    public final HybridWebChromeClient webChromeClient;

    public final JsResult jsResult;

    public JsResultDismissListener(HybridWebChromeClient webChromeClient, JsResult jsResult) {
        this.webChromeClient = webChromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling here is what lets the page's script continue after the dialog goes away.
        this.jsResult.cancel();
    }

}
