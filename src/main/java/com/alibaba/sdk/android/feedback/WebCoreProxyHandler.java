/*
 * Handler on the wrapped handler's looper that forwards each message to its handleMessage, logging
 * and swallowing any Throwable so a failure does not reach the looper.
 */
package com.alibaba.sdk.android.feedback;

import android.os.Handler;
import android.os.Message;

public class WebCoreProxyHandler extends Handler {
    public final Handler subHandler;

    public WebCoreProxyHandler(Handler handler) {
        super(handler.getLooper());
        this.subHandler = handler;
    }

    public void handleMessage(Message msg) {
        try {
            FeedbackLogger.debug("WebCoreProxyHandler", "handle message: " + msg.what);
            this.subHandler.handleMessage(msg);
        } catch (Throwable e) {
            FeedbackLogger.error("WebCoreProxyHandler", "handleMessage exception: " + e);
        }

    }
}
