/*
 * Shows a web page in an in-app WebView whose address and optional title arrive as intent extras
 * written by start. bindContent looks up the views, configures the WebView and its two clients,
 * then loads the URL. The clients then update the shared title, progress bar and close button as
 * pages load. The back icon and the system back key step through the WebView's history before
 * closing the screen, while the close icon finishes at once.
 */
package com.seltaren.weather.forecast.ui.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.wolf.weather.R;

import app.fragment.FragmentViewHolder;
import app.util.WebViewConfigurator;

import com.blankj.utilcode.util.SizeUtils;
import com.seltaren.weather.forecast.base.BaseActivity;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start, which writes them, and bindContent, which reads them back.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public WebView webView;
    public ProgressBar progressBar;
    public ImageView closeButton;
    public TextView titleView;

    /**
     * Either extra may be null; bindContent then loads nothing, or keeps the layout's own title.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void bindContent(FragmentViewHolder holder, View view) {
        webView = holder.getView(R.id.webview);
        progressBar = holder.getView(R.id.progress_bar);
        closeButton = holder.getView(R.id.iv_close);
        titleView = holder.getView(R.id.tv_title);
        holder.setOnClickListeners(this,R.id.iv_close, R.id.iv_back);

        // Clients are installed before the first loadUrl, so the opening page already reports its
        // progress and title.
        initWebView();

        // Stretches the bar vertically by the pixel count of 1dp, e.g. a factor of 3 where 1dp is
        // 3px.
        progressBar.setScaleY(SizeUtils.dp2px(1.0F));
        progressBar.setMax(100);

        String url = "";
        if (getIntent() != null) {
            url = getIntent().getStringExtra(EXTRA_URL);
            String titleText = getIntent().getStringExtra(EXTRA_TITLE);
            if (titleText != null && !titleText.isEmpty()) {
                titleView.setText(titleText);
            }
        }

        // An empty or missing URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    private void initWebView() {
        WebViewConfigurator.configure(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load each link itself, so navigation stays
                // inside this screen and builds the history that the back controls walk.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's own title replaces the one passed in, but a page without a title
                // keeps the current text.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    getViewHolder().setText(view.getTitle(), R.id.tv_title);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Above 90 the load counts as done: the bar hides, and the close icon shows only
                // when there is history, since back alone would already close the screen
                // otherwise.
                if (newProgress > 90) {
                    getProgressBar(WebActivity.this).setVisibility(View.GONE);
                    if (getWebView(WebActivity.this).canGoBack()) {
                        getCloseButton(WebActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        getCloseButton(WebActivity.this).setVisibility(View.GONE);
                    }
                } else {
                    // A new load after a finished one reports progress below 90 again, so the bar
                    // is made visible before its progress is set.
                    if (getProgressBar(WebActivity.this).getVisibility() == View.GONE) {
                        getProgressBar(WebActivity.this).setVisibility(View.VISIBLE);
                    }
                    getProgressBar(WebActivity.this).setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static accessors that let the anonymous clients above read this activity's view fields.
     */
    public static ProgressBar getProgressBar(WebActivity activity) {
        return activity.progressBar;
    }

    public static WebView getWebView(WebActivity activity) {
        return activity.webView;
    }

    public static ImageView getCloseButton(WebActivity activity) {
        return activity.closeButton;
    }
}
