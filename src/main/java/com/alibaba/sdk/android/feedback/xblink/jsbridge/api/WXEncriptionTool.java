/*
 * Answers two bridge commands: "sign" computes a lowercase hex HMAC-SHA1 of the caller's "data"
 * string, keyed with GlobalConfig's app secret, and returns it under "data"; "gs" always replies
 * with an empty error result. getSignValue calls getSign, which calls hmacSha1, which calls
 * byte2hex. The static helpers are public, so they can also be used without the bridge.
 */
package com.alibaba.sdk.android.feedback.xblink.jsbridge.api;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.GlobalConfig;
import com.alibaba.sdk.android.feedback.JsBridgeCallback;
import com.alibaba.sdk.android.feedback.JsBridgeResult;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.WVApiPlugin;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEncriptionTool extends WVApiPlugin {

    private static final String METHOD_SIGN = "sign";
    private static final String METHOD_GS = "gs";

    /**
     * Each byte is masked with 0xFF so negative bytes map to 0–255 and pad to two digits: 0x0A
     * gives "0a", -1 gives "ff". A 20-byte SHA-1 MAC therefore gives 40 characters, and a null
     * array gives "".
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        String stmp;
        for (int n = 0; bytes != null && n < bytes.length; n++) {
            stmp = Integer.toHexString(bytes[n] & 0xFF);
            if (stmp.length() == 1) {
                buf.append('0');
            }
            buf.append(stmp);
        }
        return buf.toString().toLowerCase();
    }

    public static String getSign(String content) {
        // Empty or null content gives null, while a missing app secret gives "" after logging an
        // error, so callers see the two cases differently.
        if (TextUtils.isEmpty(content)) return null;

        FeedbackLogger.debug("WXEncriptionTool", "FeedbackAPI sign before:" + content);
        String sign = "";
        if(!TextUtils.isEmpty(GlobalConfig.getAppSecret())) {
            // Both strings are turned into bytes with the platform default charset.
            sign = hmacSha1(content.getBytes(), GlobalConfig.getAppSecret().getBytes());
        } else {
            FeedbackLogger.error("WXEncriptionTool", "FeedbackAPI appsecret is null");
        }
        FeedbackLogger.debug("WXEncriptionTool", "FeedbackAPI sign after:" + sign);
        return sign;
    }

    /**
     * Returns null if the Mac cannot be created or initialised, for example when the key is empty
     * and SecretKeySpec rejects it.
     */
    public static String hmacSha1(byte[] data, byte[] key) {
        Mac mac;
        SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data);
            return byte2hex(rawHmac);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean execute(String cmd, String value, JsBridgeCallback callback) {
        if (TextUtils.equals(METHOD_SIGN, cmd)) {
            getSignValue(callback, value);
            return true;
        } else if (TextUtils.equals(METHOD_GS, cmd)) {
            gs(callback);
            return true;
        }
        return false;
    }

    public void getSignValue(JsBridgeCallback callback, String value) {
        JsBridgeResult result = new JsBridgeResult();
        try {
            JSONObject json = new JSONObject(value);
            // A missing "data" key or a value that isn't JSON skips addData, but success is still
            // called below, so the result then has no "data" entry.
            String sign = getSign(json.getString("data"));
            result.addData("data", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.success(result);
    }


    public void gs(JsBridgeCallback callback) {
        JsBridgeResult result = new JsBridgeResult();
        callback.error(result);
    }

}
