/*
 * Gson model of one life index, filled from the name, status and desc JSON keys; any missing key
 * reads null.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;

/**
 * One life index (e.g. 穿衣指数) with its status and a longer description.
 */
public class IndexBean extends ConditionResult implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private String status;
    @SerializedName("desc")
    private String desc;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
