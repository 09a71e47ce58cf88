package com.alibaba.sdk.android.feedback.xblink.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.wolf.weather.R;
import com.alibaba.sdk.android.feedback.BackClickListener;
import com.alibaba.sdk.android.feedback.FeedbackFragment;
import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.JsBridge;
import com.alibaba.sdk.android.feedback.TitleBarHelper;
import com.alibaba.sdk.android.feedback.WvUIModel;
import com.alibaba.sdk.android.feedback.model.ToolBarInfo;

import org.json.JSONObject;

/**
 * The feedback page's web view: JavaScript on, bridge calls taken from prompt messages, answers
 * sent back as window.XBridge.onResult(callbackId, result).
 */
public class XBHybridWebView extends WebView {

    public static final int MSG_SET_TOOLBAR = 406;

    public static final int REQUEST_FILE_CHOOSER = 4101;

    public final Context context;

    public final JsBridge jsBridge;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WvUIModel wvUIModel;

    public String appkey;

    public Fragment fragment;

    public ValueCallback<Uri[]> fileCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public XBHybridWebView(Context context) {
        super(context);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        this.jsBridge = new JsBridge(this);
        setWebChromeClient(new HybridWebChromeClient(this));
    }

    public WvUIModel getWvUIModel() {
        return this.wvUIModel;
    }

    public void setWvUIModel(WvUIModel wvUIModel) {
        this.wvUIModel = wvUIModel;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Answers one bridge call on the main thread. */
    public void sendCallback(String callbackId, String resultJson) {
        final String script = "window.XBridge&&window.XBridge.onResult(" + JSONObject.quote(callbackId) + ","
                + resultJson + ")";
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** Messages from plugins; 406 carries a ToolBarInfo for the native title bar. */
    public void onMessage(int what, Object obj) {
        Activity activity = this.fragment != null ? this.fragment.getActivity() : null;
        if (what == MSG_SET_TOOLBAR && obj instanceof ToolBarInfo && activity != null) {
            applyToolBar(activity, (ToolBarInfo) obj);
        }
    }

    private void applyToolBar(Activity activity, final ToolBarInfo info) {
        TextView titleText = activity.findViewById(R.id.title_text);
        try {
            if (!TextUtils.isEmpty(info.navColor)) {
                TitleBarHelper.setTextColor(Color.parseColor(info.navColor));
            } else if (TitleBarHelper.getTextColor() == 0 && titleText != null) {
                TitleBarHelper.setTextColor(titleText.getCurrentTextColor());
            }
            if (!TextUtils.isEmpty(info.navBackgroundColor)) {
                TitleBarHelper.setBackgroundColor(Color.parseColor(info.navBackgroundColor));
                TitleBarHelper.applyTitleBackground(activity);
            }
        } catch (IllegalArgumentException e) {
            FeedbackLogger.warn("XBHybridWebView", "bad toolbar colour: " + e.getMessage());
        }
        if (!TextUtils.isEmpty(info.title)) {
            TitleBarHelper.setTitleText(activity, info.title);
        }
        if ("true".equals(info.hasRightButton)) {
            TitleBarHelper.setTitleButtonText(activity, info.rightButtonContent);
            activity.findViewById(R.id.title_button).setOnClickListener(jsCallClick(info.rightButtonCallback));
        } else if ("false".equals(info.hasRightButton)) {
            TitleBarHelper.hideTitleButtonAndRedPoint(activity);
        }
        View back = activity.findViewById(R.id.title_back);
        if ("true".equals(info.canGoBack) && back != null) {
            back.setOnClickListener(jsCallClick(info.backCallback));
        } else if ("false".equals(info.canGoBack) && back != null && this.fragment instanceof FeedbackFragment) {
            back.setOnClickListener(new BackClickListener((FeedbackFragment) this.fragment));
        }
    }

    /** A click that calls the page's global function of the given name. */
    private OnClickListener jsCallClick(final String function) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(function)) {
                    evaluateJavascript(function + "()", null);
                }
            }
        };
    }

    /** Starts the picker for a page's file input; the result comes back in onActivityResult. */
    public boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
        }
        this.fileCallback = callback;
        try {
            this.fragment.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        } catch (Exception e) {
            FeedbackLogger.warn("XBHybridWebView", "can not pick a file: " + e);
            this.fileCallback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && this.fileCallback != null) {
            this.fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            this.fileCallback = null;
        }
    }

    // The page's pickers need no runtime permission, so no request is made and none is answered.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
