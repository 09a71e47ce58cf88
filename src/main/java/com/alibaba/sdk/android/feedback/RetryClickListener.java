/*
 * Retry button handler: it queues hiding of the error view on the fragment's main handler, then
 * reloads the page at once through loadPage.
 */
package com.alibaba.sdk.android.feedback;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final FeedbackFragment fragment;

    public RetryClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final WvUIModel wvUIModel = this.fragment.webView.getWvUIModel();
        // Posted rather than run directly, so the hide runs after this click, and the loadPage
        // call, have returned.
        this.fragment.mainHandler.post(new WvUIModelRefreshTask(this, wvUIModel));
        this.fragment.loadPage();
    }

}
