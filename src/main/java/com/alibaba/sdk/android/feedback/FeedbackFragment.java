/*
 * Hosts a hybrid web view inside a fragment. onCreate reads the launch bundle (params, post bytes,
 * app key, URL), builds the view controller and web view, tags the user agent and wires the web
 * view client. onCreateView inflates the container, attaches the controller, sets up the title bar
 * and error view, then loads the page. Load errors come back through onReceivedError, which shows
 * the error view, while the retry button hides it and reloads through loadPage. Activity and
 * permission results are forwarded to the web view, and onDestroy tears the controller down.
 */
package com.alibaba.sdk.android.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.wolf.weather.R;

import com.alibaba.sdk.android.feedback.windvane.CustomHybirdWebViewClient;
import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridViewController;
import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;

public class FeedbackFragment extends Fragment implements WebViewErrorListener {

    /**
     * Main-thread handler created in onCreate; RetryClickListener posts its error-view hide task
     * through it.
     */
    public Handler mainHandler;

    public XBHybridWebView webView;

    public XBHybridViewController viewController;

    public Bundle arguments;

    public View rootView;

    /**
     * POST body passed to loadPage, taken from the "DATA" argument; stays null when it is absent.
     */
    public byte[] postData = null;

    public ProgressBar progressBar;

    public String appKey;

    public String url;

    public boolean needLogin;

    public boolean showNavBar;

    public CustomHybirdWebViewClient webViewClient;

    public TextView backIconView;

    /**
     * A positive history font size takes precedence over a positive global font scale; when
     * neither is positive, the layout's text size stays. A positive title bar height overrides the
     * title view's height, and any exception there, such as a missing view, is logged and ignored.
     */
    public final void initTitleBar() {
        this.rootView.findViewById(R.id.title_back).setOnClickListener(new BackClickListener(this));
        TextView btnRight = this.rootView.findViewById(R.id.title_button);
        if (CustomConfig.getHistoryFontSize() > 0) {
            btnRight.setTextSize(CustomConfig.getHistoryFontSize());
        } else if (GlobalConfig.getFontScale() > 0) {
            btnRight.setTextSize(GlobalConfig.getFontScale());
        }

        if (GlobalConfig.getTitleBarHeight() > 0) {
            try{
                View titleView = this.rootView.findViewById(R.id.title);
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                layoutParams.height = GlobalConfig.getTitleBarHeight();
                titleView.setLayoutParams(layoutParams);
            }catch(Exception e){
                FeedbackLogger.logError("fragment", "can not find title");
            }
        }

    }

    /**
     * Runs at the end of onCreate. It falls back to an empty bundle so the defaults apply:
     * needLogin is false and the nav bar is shown unless the arguments say otherwise.
     */
    public final void readArguments() {
        if (this.arguments == null) {
            this.arguments = new Bundle();
        }
        this.needLogin = this.arguments.getBoolean("needLogin", false);
        this.showNavBar = this.arguments.getBoolean("need_show_nav", true);
    }

    /**
     * Also called by the retry button, so it must reuse the url and postData stored in onCreate.
     */
    public void loadPage() {
        this.viewController.loadUrl(this.url, this.postData);
    }

    /**
     * Needs webView and viewController, so it must run after both are assigned in onCreate.
     */
    public final void initWebView() {
        this.webViewClient = new CustomHybirdWebViewClient(getActivity());
        this.webView.setWebViewClient(this.webViewClient);

        // Horizontal bar with a range of 0 to 100, laid out full width, 6 pixels high and pinned
        // to the top of its parent.
        this.progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);

        this.progressBar.setMax(100);
        this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ali_feedback_progress_bar_states));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                6);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        this.webView.getWvUIModel()
                .addProgressBar(this.progressBar,
                        layoutParams);
        // onCreate has already appended " AliApp(WX/2)" before calling this method, so the final
        // agent is the original string followed by " AliApp(WX/2) ".
        WebSettings webSettings = this.viewController.getWebview().getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // 加个空格
        this.viewController.getWebview().getSettings()
                .setUserAgentString(userAgentString + " ");

        // Routes load errors from the client back to onReceivedError.
        this.webViewClient.setWebViewErrorListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.webView != null) {
            this.webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Bundle fields are read first because init and setAppkey use them, and initWebView needs
     * webView assigned just before it runs. With no arguments, params, data, app key and URL all
     * stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.arguments = getArguments();
        FeedbackParams feedbackParams = null;
        if (this.arguments != null) {
            feedbackParams = this.arguments.getParcelable("PARAMS");
            postData = this.arguments.getByteArray("DATA");
            appKey = this.arguments.getString("APPKEY");
            url = this.arguments.getString("URL");
        }

        mainHandler = new Handler(Looper.getMainLooper());

        this.viewController = new XBHybridViewController(getActivity());
        this.viewController.init(feedbackParams);
        this.viewController.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = this.viewController.getWebview().getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // 加个空格
        this.viewController.getWebview().getSettings()
                .setUserAgentString(userAgentString + " AliApp(WX/2)");
        this.webView = this.viewController.getWebview();
        this.webView.setAppkey(this.appKey);
        this.webView.attachFragment(this);
        this.initWebView();

        this.readArguments();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Adds the controller built in onCreate to the container, so onCreate must already have
        // run. loadPage starts only after the title bar and the error view are ready.
        this.rootView = inflater.inflate(R.layout.ali_feedback_container_layout, container, false);
        ((ViewGroup) this.rootView.findViewById(R.id.hybird_container))
                .addView(this.viewController);

        this.initTitleBar();
        this.initErrorView(inflater);

        this.loadPage();

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Destroys the controller and drops the reference before the superclass teardown.
        this.viewController.destroy();
        this.viewController = null;

        super.onDestroy();
    }

    /**
     * Inflated without a parent and handed to the controller to show on errors; its refresh button
     * retries through RetryClickListener.
     */
    public final void initErrorView(LayoutInflater inflater) {
        View errorView = inflater.inflate(R.layout.ali_feedback_error, null);
        this.viewController.setErrorView(errorView);
        errorView.findViewById(R.id.error_view_refresh_btn)
                .setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Looks up the back icon once and caches it; when it is found, it is switched to black text
     * with the common back drawable. The error view is shown only when the web view has a UI
     * model.
     */
    @Override
    public void onReceivedError() {
        if (backIconView == null) {
            backIconView = this.rootView.findViewById(R.id.webview_icon_back);
        }
        if (backIconView != null) {
            backIconView.setTextColor(getResources().getColor(R.color.ali_feedback_black));
            backIconView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.ali_feedback_common_back_btn_bg), null, null, null);
        }
        if (this.webView.getWvUIModel() != null) {
            this.webView.getWvUIModel().showErrorView();
        }
    }

    /**
     * Forwarded only while a web view exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (this.webView != null) {
            this.webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
