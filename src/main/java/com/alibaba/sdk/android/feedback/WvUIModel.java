package com.alibaba.sdk.android.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The views laid over the web view inside its controller: the top progress bar and the error view.
 */
public class WvUIModel {

    public final ViewGroup container;

    public ProgressBar progressBar;

    public View errorView;

    public WvUIModel(ViewGroup container) {
        this.container = container;
    }

    public void addProgressBar(ProgressBar progressBar, RelativeLayout.LayoutParams layoutParams) {
        this.progressBar = progressBar;
        this.container.addView(progressBar, layoutParams);
    }

    /** Shows the bar while loading and hides it at 100. */
    public void setProgress(int progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);
            this.progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    /** The error view covers the page and starts hidden. */
    public void setErrorView(View errorView) {
        if (this.errorView != null) {
            this.container.removeView(this.errorView);
        }
        this.errorView = errorView;
        errorView.setVisibility(View.GONE);
        this.container.addView(errorView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void showErrorView() {
        if (this.errorView != null) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.bringToFront();
        }
    }

    public void hideErrorView() {
        if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }
    }
}
