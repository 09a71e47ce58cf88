/*
 * Gson model of the game-entry config, filled from the JSON keys named in SerializedName; a
 * missing flag reads 0 and a missing config or list reads null.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;
import java.util.List;

/**
 * Game entry config: a flag, the page to open, and the version/channel pairs that hide it.
 */
public class GameConfigBean extends ConditionResult implements Serializable {
    @SerializedName("weather_config_game_flag")
    private int weatherConfigGameFlag;

    @SerializedName("weather_config")
    private GameConfig weatherConfig;

    @SerializedName("weather_config_close_game")
    private List<CloseGameItem> weatherConfigCloseGame;

    public int getWeatherConfigGameFlag() {
        return weatherConfigGameFlag;
    }

    public GameConfig getWeatherConfig() {
        return weatherConfig;
    }

    public List<CloseGameItem> getWeatherConfigCloseGame() {
        return weatherConfigCloseGame;
    }

    /**
     * Title and address of the page to open; both are null when the JSON omits them.
     */
    public static class GameConfig implements Serializable {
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

    /**
     * Same shape as AdConfigBean.CloseAdItem but a separate type, so the two lists are read
     * independently.
     */
    public static class CloseGameItem implements Serializable {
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
