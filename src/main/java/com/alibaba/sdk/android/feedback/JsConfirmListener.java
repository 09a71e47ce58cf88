/*
 * Dialog button listener that confirms a pending WebView JavaScript result; the button pressed is
 * ignored, so any button using it confirms.
 */
package com.alibaba.sdk.android.feedback;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.alibaba.sdk.android.feedback.xblink.webview.HybridWebChromeClient;

public class JsConfirmListener implements DialogInterface.OnClickListener {
   public final HybridWebChromeClient client;
   public final JsResult result;

   public JsConfirmListener(HybridWebChromeClient client, JsResult result) {
      this.client = client;
      this.result = result;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.result.confirm();
   }
}
