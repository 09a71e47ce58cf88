package com.alibaba.sdk.android.feedback.xblink.jsbridge.api;

import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.FeedbackLogger;
import com.alibaba.sdk.android.feedback.GlobalConfig;
import com.alibaba.sdk.android.feedback.m1_2;
import com.alibaba.sdk.android.feedback.t1_2;
import com.alibaba.sdk.android.feedback.xblink.jsbridge.WVApiPlugin;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEncriptionTool extends WVApiPlugin {

    private static final String METHOD_SIGN = "sign";
    private static final String METHOD_GS = "gs";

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
        if (TextUtils.isEmpty(content)) return null;

        FeedbackLogger.debug("WXEncriptionTool", "FeedbackAPI sign before:" + content);
        String sign = "";
        if(!TextUtils.isEmpty(GlobalConfig.getAppSecret())) {
            sign = hamcsha1(content.getBytes(), GlobalConfig.getAppSecret().getBytes());
        } else {
            FeedbackLogger.error("WXEncriptionTool", "FeedbackAPI appsecret is null");
        }
        FeedbackLogger.debug("WXEncriptionTool", "FeedbackAPI sign after:" + sign);
        return sign;
    }

    public static String hamcsha1(byte[] data, byte[] key) {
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
    public boolean execute(String cmd, String value, m1_2 callback) {
        if (TextUtils.equals(METHOD_SIGN, cmd)) {
            getSignValue(callback, value);
            return true;
        } else if (TextUtils.equals(METHOD_GS, cmd)) {
            gs(callback);
            return true;
        }
        return false;
    }

    public void getSignValue(m1_2 callback, String value) {
        t1_2 result = new t1_2();
        try {
            JSONObject json = new JSONObject(value);
            String sign = getSign(json.getString("data"));
            result.a("data", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.b(result);
    }


    public void gs(m1_2 callback) {
        t1_2 result = new t1_2();
        callback.a(result);
    }

}
