/*
 * Gson model of the typhoon banner config, filled from the JSON keys named in SerializedName.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;

/**
 * Typhoon banner config: the banner shows when the flag is 1 and a config is present.
 */
public class TyphoonConfigBean extends ConditionResult implements Serializable {
    /**
     * An int, so a missing key reads 0 and the banner stays hidden.
     */
    @SerializedName("weather_config_typhoon_flag")
    private int weatherConfigTyphoonFlag;

    @SerializedName("weather_config")
    private TyphoonConfig weatherConfig;

    public int getWeatherConfigTyphoonFlag() {
        return weatherConfigTyphoonFlag;
    }

    public TyphoonConfig getWeatherConfig() {
        return weatherConfig;
    }

    /**
     * Banner title and target address; each is null when the JSON omits it.
     */
    public static class TyphoonConfig implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
