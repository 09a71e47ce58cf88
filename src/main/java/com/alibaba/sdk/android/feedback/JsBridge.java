/*
 * Parses bridge messages in call, then posts the work to the main thread, where a plugin is looked
 * up by name and asked to run the method. Plugin classes come from the static PLUGINS table, and
 * instances are created on first use per bridge and cached in plugins. When no plugin takes the
 * call, the page gets an error result with ret HY_NO_HANDLER.
 */
package com.alibaba.sdk.android.feedback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.xblink.jsbridge.WVApiPlugin;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.api.WVToolBarManager;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.api.WXEncriptionTool;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.api.WXErrorPage;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.api.WXKeyboard;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.api.WXTrack;
import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches the page's bridge calls to the registered plugins. A call is one prompt message
 * "hybrid://Plugin:callbackId/method?params"; the plugin runs on the main thread and its answer
 * goes back through JsBridgeCallback under callbackId.
 */
public class JsBridge {

    public static final String SCHEME = "hybrid://";

    /**
     * Name-to-class table shared by all bridges; only these names can resolve to a plugin.
     */
    public static final Map<String, Class<? extends WVApiPlugin>> PLUGINS =
            new HashMap<String, Class<? extends WVApiPlugin>>();

    static {
        PLUGINS.put("WXTrack", WXTrack.class);
        PLUGINS.put("WVToolBarManager", WVToolBarManager.class);
        PLUGINS.put("WXErrorPage", WXErrorPage.class);
        PLUGINS.put("WXEncriptionTool", WXEncriptionTool.class);
        PLUGINS.put("WXKeyboard", WXKeyboard.class);
    }

    public final XBHybridWebView webView;

    /**
     * Posts to the main looper, so plugins always run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-bridge cache, so each bridge makes at most one instance of each plugin.
     */
    public final Map<String, WVApiPlugin> plugins = new HashMap<String, WVApiPlugin>();

    public JsBridge(XBHybridWebView webView) {
        this.webView = webView;
    }

    /**
     * Returns false when the message is no bridge call; otherwise posts the call and returns true.
     */
    public boolean call(String message) {
        if (message == null || !message.startsWith(SCHEME)) {
            return false;
        }
        String rest = message.substring(SCHEME.length());
        int colon = rest.indexOf(':');
        // The slash is sought after the colon, so a slash before the colon stays part of the
        // plugin name.
        int slash = rest.indexOf('/', colon + 1);
        // Rejects a missing or empty plugin name and a missing slash; an empty callbackId, as in
        // "P:/m", still passes.
        if (colon <= 0 || slash < 0) {
            return false;
        }
        int query = rest.indexOf('?', slash + 1);
        JsBridgeMethod method = new JsBridgeMethod(this);
        method.webView = this.webView;
        method.pluginName = rest.substring(0, colon);
        method.callbackId = rest.substring(colon + 1, slash);
        // Without a '?', the rest is the method name and params default to "{}".
        method.methodName = query < 0 ? rest.substring(slash + 1) : rest.substring(slash + 1, query);
        String params = query < 0 ? "{}" : rest.substring(query + 1);
        // Returns true once the call is queued; an unknown plugin is reported later through the
        // callback, not here.
        this.mainHandler.post(new JsBridgeInvokeTask(this, method, params));
        return true;
    }

    public static void invokeMethod(JsBridge bridge, JsBridgeMethod method, String params) {
        // The reply always goes to the page under the message's callbackId.
        JsBridgeCallback callback = new JsBridgeCallback(method.webView, method.callbackId);
        WVApiPlugin plugin = bridge.getPlugin(method.pluginName);
        // Set even when the plugin is null.
        method.target = plugin;
        // A missing plugin and a plugin that declines the method both end in the same
        // HY_NO_HANDLER error.
        if (plugin == null || !plugin.execute(method.methodName, params, callback)) {
            FeedbackLogger.warn("JsBridge", "no handler for " + method.pluginName + "." + method.methodName);
            JsBridgeResult result = new JsBridgeResult();
            result.setRet("HY_NO_HANDLER");
            callback.error(result);
        }
    }

    public WVApiPlugin getPlugin(String name) {
        WVApiPlugin plugin = this.plugins.get(name);
        Class<? extends WVApiPlugin> type = PLUGINS.get(name);
        // Created lazily through the no-arg constructor and initialized with the web view before
        // it is cached.
        if (plugin == null && type != null) {
            try {
                plugin = type.getDeclaredConstructor().newInstance();
                plugin.initialize(this.webView);
                this.plugins.put(name, plugin);
            } catch (Exception e) {
                FeedbackLogger.error("JsBridge", "can not create plugin " + name + ": " + e);
            }
        }
        return plugin;
    }
}
