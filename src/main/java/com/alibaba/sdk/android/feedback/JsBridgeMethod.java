/*
 * Mutable holder for one bridge call. The owning bridge is fixed at construction, while the web
 * view, namespace, method name, callback id, plugin name, target and reflected method are public
 * fields set afterwards.
 */
package com.alibaba.sdk.android.feedback;

import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;

import java.lang.reflect.Method;

public class JsBridgeMethod {

    public final JsBridge bridge;

    public XBHybridWebView webView;

    public String namespace;

    public String methodName;

    public String callbackId;

    public String pluginName;

    public Object target;

    public Method javaMethod;

    public JsBridgeMethod(JsBridge bridge) {
        this.bridge = bridge;
    }

    public JsBridgeMethod(JsBridge bridge, JsBridgeInvokeTask task) {
        this(bridge);
    }

}
