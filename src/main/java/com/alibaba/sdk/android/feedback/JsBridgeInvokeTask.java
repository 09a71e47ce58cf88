/*
 * Runnable that defers a bridge call: when run, it passes its stored bridge, method and raw
 * parameter string to JsBridge.invokeMethod.
 */
package com.alibaba.sdk.android.feedback;

public class JsBridgeInvokeTask implements Runnable {

    public final JsBridgeMethod method;

    public final String params;

    public final JsBridge bridge;

    public JsBridgeInvokeTask(JsBridge bridge, JsBridgeMethod method, String params) {
        this.bridge = bridge;
        this.method = method;
        this.params = params;
    }

    @Override
    public void run() {
        JsBridge.invokeMethod(this.bridge, this.method, this.params);
    }

}
