package com.alibaba.sdk.android.feedback.windvane;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.WebViewErrorListener;

/**
 * Reports main-page load failures to the listener (the fragment, which shows its error view).
 */
public class CustomHybirdWebViewClient extends WebViewClient {

    public final Context context;

    public WebViewErrorListener errorListener;

    public CustomHybirdWebViewClient(Context context) {
        this.context = context;
    }

    public void setWebViewErrorListener(WebViewErrorListener listener) {
        this.errorListener = listener;
    }

    // WebViewClient's newer onReceivedError forwards main-frame errors here.
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        FeedbackLogger.warn("CustomHybirdWebViewClient", "load error " + errorCode + " " + description);
        if (this.errorListener != null) {
            this.errorListener.onReceivedError();
        }
    }
}
