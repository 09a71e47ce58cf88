/*
 * Gson model of the ad config response; each field is filled from the JSON key named in its
 * SerializedName, and a missing key leaves the flag at 0 and the list null.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;
import java.util.List;

/**
 * Ad config: a flag and the version/channel pairs that turn ads off.
 */
public class AdConfigBean extends ConditionResult implements Serializable {
    @SerializedName("weather_config_ad_flag")
    private int weatherConfigAdFlag;

    @SerializedName("weather_config_close_ad")
    private List<CloseAdItem> weatherConfigCloseAd;

    public int getWeatherConfigAdFlag() {
        return weatherConfigAdFlag;
    }

    public List<CloseAdItem> getWeatherConfigCloseAd() {
        return weatherConfigCloseAd;
    }

    /**
     * One rule: a version string with a list of channels, either of which is null when the JSON
     * omits it.
     */
    public static class CloseAdItem implements Serializable {
        @SerializedName("channel")
        private List<String> channel;
        @SerializedName("version")
        private String version;

        public List<String> getChannel() {
            return channel;
        }

        public String getVersion() {
            return version;
        }
    }
}
