/*
 * Gson model nesting data, then the aqiForecast list, then date/value pairs. Any level the JSON
 * omits comes back null, so readers null-check getData() and the list before iterating.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;
import java.util.List;

/**
 * Air quality forecast, one AQI value per date ("yyyy-MM-dd").
 */
public class Aqiforecast5daysBean extends ConditionResult implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @SerializedName("aqiForecast")
        private List<AqiForecastBean> aqiForecast;

        public List<AqiForecastBean> getAqiForecast() {
            return aqiForecast;
        }

        public static class AqiForecastBean implements Serializable {
            @SerializedName("date")
            private String date;
            /**
             * An int, so a missing value reads 0, the same as an AQI of 0.
             */
            @SerializedName("value")
            private int value;

            public String getDate() {
                return date;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
