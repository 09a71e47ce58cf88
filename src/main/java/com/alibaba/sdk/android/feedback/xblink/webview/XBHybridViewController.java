package com.alibaba.sdk.android.feedback.xblink.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.FeedbackParams;
import com.alibaba.sdk.android.feedback.WvUIModel;

/**
 * Holds the web view with its progress bar and error view laid over it.
 */
public class XBHybridViewController extends RelativeLayout {

    public final XBHybridWebView webView;

    public FeedbackParams params;

    public XBHybridViewController(Context context) {
        super(context);
        this.webView = new XBHybridWebView(context);
        this.webView.setWvUIModel(new WvUIModel(this));
        addView(this.webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void init(FeedbackParams params) {
        this.params = params;
    }

    public XBHybridWebView getWebview() {
        return this.webView;
    }

    /** Posts postData when given, else a plain GET. */
    public void loadUrl(String url, byte[] postData) {
        if (TextUtils.isEmpty(url)) {
            FeedbackLogger.error("XBHybridViewController", "no url to load");
            return;
        }
        if (postData != null) {
            this.webView.postUrl(url, postData);
        } else {
            this.webView.loadUrl(url);
        }
    }

    public void setErrorView(View errorView) {
        this.webView.getWvUIModel().setErrorView(errorView);
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeView(this.webView);
        this.webView.stopLoading();
        this.webView.destroy();
    }
}
