/*
 * Counts live WebViews across the whole process: construction increments a shared atomic counter
 * and the first destroy() decrements it.
 */
package com.lorradex.widget;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A WebView that counts the instances created and not yet destroyed.
 */
public class SSWebView extends WebView {
    private static final AtomicInteger aliveCount = new AtomicInteger(0);
    private boolean destroyed;

    public SSWebView(Context context) {
        super(context);
        aliveCount.incrementAndGet();
    }

    public static int getAliveCount() {
        return aliveCount.get();
    }

    @Override
    public void destroy() {
        // The flag makes the count idempotent, so a second destroy() lowers the counter only once,
        // while super.destroy() still runs on every call.
        if (!destroyed) {
            destroyed = true;
            aliveCount.decrementAndGet();
        }
        super.destroy();
    }
}
