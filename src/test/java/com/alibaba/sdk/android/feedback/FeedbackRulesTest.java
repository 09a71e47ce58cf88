/*
 * Covers three parts of the feedback module without a device. RequestDeduplicator is tested
 * against a local HttpServer for repeated URLs. HttpGetRequest.buildSignedUrl is tested for query
 * building and HMAC-SHA1 signing keyed by GlobalConfig.appSecret. The XBHybridWebView bridge is
 * tested for taking page calls through onJsPrompt and answering by evaluating JavaScript. Tests
 * that set the static appSecret reset it to null in finally, so no secret carries over to other
 * tests.
 */
package com.alibaba.sdk.android.feedback;

import android.webkit.JsPromptResult;

import com.alibaba.sdk.android.feedback.xblink.webview.XBHybridWebView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    /**
     * Produces the lowercase hex HMAC-SHA1 of the UTF-8 data: 20 bytes, two digits each, 40
     * characters. This is the expected value that signatures are compared against.
     */
    private static String hmacSha1(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void sameKeyIsFetchedOnceAndAnotherKeyAgain() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port. The handler counts each request and echoes the
        // request path back as the body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] body = ex.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
            ResultCallback callback = raw -> results.add(new String(raw, StandardCharsets.UTF_8));
            RequestDeduplicator dedup = RequestDeduplicator.getInstance();
            // Two requests for the same URL, made before the first completes, must cause one fetch
            // and one callback.
            dedup.requestOnce(base + "/a", callback);
            dedup.requestOnce(base + "/a", callback);
            // The fetch completes off the test thread, so poll waits up to ten seconds for the
            // result.
            assertEquals("/a", results.poll(10, TimeUnit.SECONDS));
            dedup.requestOnce(base + "/b", callback);
            assertEquals("/b", results.poll(10, TimeUnit.SECONDS));
            // Two hits means one for "/a" despite the two calls, plus one for "/b".
            assertEquals(2, hits.get());
            // No second "/a" result was delivered to the callback.
            assertTrue(results.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void urlIsSignedWithHmacSha1OverTheRawParamsOnlyWithASecret() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("os", "android");
        params.put("channel", "");
        params.put("deviceId", "x y");
        params.put("appkey", "k1");
        // The expected query drops the empty channel, encodes the space in "x y" as "+", and lists
        // os, appkey and deviceId in that order rather than insertion order.
        String query = "http://127.0.0.1:1/?os=android&appkey=k1&deviceId=x+y";
        GlobalConfig.appSecret = "s3cret";
        try {
            // The signature covers the same pairs with raw, unencoded values and is appended as
            // the last parameter, sign.
            assertEquals(query + "&sign=" + hmacSha1("os=android&appkey=k1&deviceId=x y", "s3cret"),
                    HttpGetRequest.buildSignedUrl("http://127.0.0.1:1/", params));
            // With an empty secret, the URL carries no sign parameter at all.
            GlobalConfig.appSecret = "";
            assertEquals(query, HttpGetRequest.buildSignedUrl("http://127.0.0.1:1/", params));
        } finally {
            GlobalConfig.appSecret = null;
        }
    }

    @Test
    public void bridgeDispatchesPromptCallsAndAnswersThePage() throws Exception {
        XBHybridWebView webView = new XBHybridWebView(RuntimeEnvironment.getApplication());
        List<String> confirmed = new CopyOnWriteArrayList<>();
        GlobalConfig.appSecret = "s3cret";
        try {
            assertEquals("{\"ret\":\"HY_SUCCESS\",\"data\":{\"data\":\"" + hmacSha1("abc", "s3cret") + "\"}}",
                    prompt(webView, confirmed, "hybrid://WXEncriptionTool:7/sign?{\"data\":\"abc\"}", "7"));
            // the page gets signatures, never the signing secret itself
            assertEquals("{\"ret\":\"HY_FAILED\",\"data\":{}}", prompt(webView, confirmed, "hybrid://WXEncriptionTool:11/gs", "11"));
        } finally {
            GlobalConfig.appSecret = null;
        }
        // An object name the bridge does not know answers HY_NO_HANDLER.
        assertEquals("{\"ret\":\"HY_NO_HANDLER\",\"data\":{}}", prompt(webView, confirmed, "hybrid://Nobody:8/run", "8"));
        // A known object with an unknown method also answers HY_NO_HANDLER.
        assertEquals("{\"ret\":\"HY_NO_HANDLER\",\"data\":{}}", prompt(webView, confirmed, "hybrid://WXTrack:9/nope", "9"));
        // Parameters that are not valid JSON answer HY_PARAM_ERR.
        assertEquals("{\"ret\":\"HY_PARAM_ERR\",\"data\":{}}",
                prompt(webView, confirmed, "hybrid://WVToolBarManager:10/setToolBar?not json", "10"));
        // Each of the five bridge prompts confirmed its JsPromptResult exactly once.
        assertEquals(5, confirmed.size());
        // A prompt that is not a hybrid message returns false, leaving it to default prompt
        // handling, and the null result is not touched.
        assertFalse(webView.getWebChromeClient().onJsPrompt(webView, "", "plain text", "", null));
    }

    /** Sends one bridge call the way the page does, through prompt(), and returns the page's answer. */
    private static String prompt(XBHybridWebView webView, List<String> confirmed, String message, String callbackId) {
        // The result's listener records each confirmation, so the test can count that every prompt
        // was answered.
        JsPromptResult result = new JsPromptResult(r -> confirmed.add(message));
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", message, "", result));
        // The answer is posted to the main looper, so the test idles it before reading the
        // evaluated script.
        ShadowLooper.idleMainLooper();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Answers arrive as window.XBridge&&window.XBridge.onResult("id", json). JSONObject.quote
        // turns "7" into "\"7\"". The prefix and the closing parenthesis are stripped, leaving the
        // JSON.
        String prefix = "window.XBridge&&window.XBridge.onResult(" + JSONObject.quote(callbackId) + ",";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(")"));
        return script.substring(prefix.length(), script.length() - 1);
    }
}
