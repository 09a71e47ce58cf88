package com.alibaba.sdk.android.feedback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of one JS bridge call: a ret code plus string data, sent to the page as one JSON object.
 */
public class JsBridgeResult {

    public static final String SUCCESS = "HY_SUCCESS";

    public static final String FAILED = "HY_FAILED";

    public String ret;

    public final JSONObject data = new JSONObject();

    /** Sets the ret code, e.g. "HY_PARAM_ERR". */
    public void setRet(String retCode) {
        this.ret = retCode;
    }

    /** Adds one data entry; a null value leaves the key out. */
    public void addData(String key, String value) {
        try {
            this.data.put(key, value);
        } catch (JSONException e) {
            FeedbackLogger.error("JsBridgeResult", "put " + key + ": " + e.getMessage());
        }
    }

    void setDefaultRet(String retCode) {
        if (this.ret == null) {
            this.ret = retCode;
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", this.ret);
            json.put("data", this.data);
        } catch (JSONException e) {
            FeedbackLogger.error("JsBridgeResult", "toJson: " + e.getMessage());
        }
        return json.toString();
    }
}
