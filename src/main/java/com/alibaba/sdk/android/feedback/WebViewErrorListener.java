/*
 * Callback a web view client uses to report a page load error to its host.
 */
package com.alibaba.sdk.android.feedback;

public interface WebViewErrorListener {

    void onReceivedError();

}
