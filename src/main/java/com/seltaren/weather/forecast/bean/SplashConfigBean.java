/*
 * Holds the splash configuration that Gson reads from JSON: an int flag plus a list of close-ad
 * entries, each pairing a list of channel strings with a version string. It extends
 * ConditionResult, so the fields of that base class come back with it.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;
import java.util.List;

public class SplashConfigBean extends ConditionResult implements Serializable {
    /**
     * Stays 0 when the key is missing, since Gson leaves an absent int field at its default.
     */
    @SerializedName("weather_splashconfig_ad_flag")
    private int splashConfigAdFlag;

    /**
     * Null rather than empty when the key is missing, so callers of the getter must check for
     * null.
     */
    @SerializedName("weather_splashconfig_close_ad")
    private List<SplashCloseAd> splashConfigCloseAd;

    public int getSplashConfigAdFlag() {
        return splashConfigAdFlag;
    }

    public List<SplashCloseAd> getSplashConfigCloseAd() {
        return splashConfigCloseAd;
    }

    public void setSplashConfigAdFlag(int splashConfigAdFlag) {
        this.splashConfigAdFlag = splashConfigAdFlag;
    }

    public void setSplashConfigCloseAd(List<SplashCloseAd> splashConfigCloseAd) {
        this.splashConfigCloseAd = splashConfigCloseAd;
    }

    public static class SplashCloseAd {
        @SerializedName("channel")
        public List<String> channels;
        @SerializedName("version")
        public String version;

        public List<String> getChannels() {
            return channels;
        }

        public String getVersion() {
            return version;
        }

        public void setChannels(List<String> channels) {
            this.channels = channels;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
