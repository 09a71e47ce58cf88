/*
 * Gson model of the current air-quality reply, nesting data, then aqi, then the pollutant
 * readings. Each field is filled from the JSON key in its SerializedName, and a missing level
 * yields null from its getter.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;

/**
 * Current air quality; every value is text as the server sends it.
 */
public class CurrentAqiBean extends ConditionResult implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @SerializedName("aqi")
        private AqiBean aqi;

        public AqiBean getAqi() {
            return aqi;
        }

        /**
         * value and rank are both text, so the numeric AQI must be parsed from value:
         * Integer.parseInt("85") gives 85, and a null or empty value throws NumberFormatException.
         */
        public static class AqiBean implements Serializable {
            @SerializedName("value")
            private String value;
            @SerializedName("rank")
            private String rank;
            /**
             * Each pollutant reading is held as the server's text with no unit attached; a missing
             * key leaves it null.
             */
            @SerializedName("pm25")
            private String pm25;
            @SerializedName("pm10")
            private String pm10;
            @SerializedName("so2")
            private String so2;
            @SerializedName("no2")
            private String no2;
            @SerializedName("o3")
            private String o3;
            @SerializedName("co")
            private String co;

            public String getValue() {
                return value;
            }

            public String getRank() {
                return rank;
            }

            public String getPm25() {
                return pm25;
            }

            public String getPm10() {
                return pm10;
            }

            public String getSo2() {
                return so2;
            }

            public String getNo2() {
                return no2;
            }

            public String getO3() {
                return o3;
            }

            public String getCo() {
                return co;
            }
        }
    }
}
