package com.alibaba.sdk.android.feedback.xblink.webview;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.sdk.android.feedback.JsConfirmListener;
import com.alibaba.sdk.android.feedback.JsResultCancelClickListener;
import com.alibaba.sdk.android.feedback.JsResultCancelListener;
import com.alibaba.sdk.android.feedback.JsResultConfirmListener;
import com.alibaba.sdk.android.feedback.JsResultDismissListener;

/**
 * Takes bridge calls from prompt(), shows the page's alert/confirm as native dialogs, drives the
 * progress bar and the file picker.
 */
public class HybridWebChromeClient extends WebChromeClient {

    public final XBHybridWebView webView;

    public HybridWebChromeClient(XBHybridWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (this.webView.jsBridge.call(message)) {
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
                .setOnCancelListener(new JsResultCancelListener(this, result))
                .show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsResultConfirmListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsResultCancelClickListener(this, result))
                .setOnCancelListener(new JsResultDismissListener(this, result))
                .show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.webView.getWvUIModel() != null) {
            this.webView.getWvUIModel().setProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return this.webView.showFileChooser(callback, params);
    }
}
