/*
 * Gson model of the update check, filled from the keys named in SerializedName; versionCode reads
 * 0 and apkURL null when the response lacks them.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;

/**
 * Latest published version and where to download it.
 */
public class AppUpdateBean extends ConditionResult implements Serializable {
    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("apkURL")
    private String apkURL;

    public int getVersionCode() {
        return versionCode;
    }

    public String getApkURL() {
        return apkURL;
    }
}
