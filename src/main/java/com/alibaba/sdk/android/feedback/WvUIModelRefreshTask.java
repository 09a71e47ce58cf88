/*
 * Runnable that hides the given UI model's error view; the retry button posts it to the fragment's
 * main handler.
 */
package com.alibaba.sdk.android.feedback;

public class WvUIModelRefreshTask implements Runnable {

    public final WvUIModel wvUIModel;

    public final RetryClickListener clickListener;

    public WvUIModelRefreshTask(RetryClickListener clickListener, WvUIModel wvUIModel) {
        this.clickListener = clickListener;
        this.wvUIModel = wvUIModel;
    }

    @Override
    public void run() {
        this.wvUIModel.hideErrorView();
    }

}
