/*
 * Gson model of the current-conditions reply: data holds a city and a condition, each filled from
 * the JSON key in its SerializedName. LocationHelper reads data.city.name to name a fix when the
 * geocoder gives nothing. Every condition value is kept as text, so readers parse it themselves
 * and must allow for null when the server leaves a key out.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;

/**
 * Current conditions of a city or a location.
 */
public class ConditionsBean extends ConditionResult implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Both getCity() and getCondition() return null when the reply lacks that object.
     */
    public static class DataBean implements Serializable {
        @SerializedName("city")
        private CityBean city;
        @SerializedName("condition")
        private ConditionBean condition;

        public CityBean getCity() {
            return city;
        }

        public ConditionBean getCondition() {
            return condition;
        }

        /**
         * A place name pair; name may be null, which LocationHelper turns into an empty string.
         */
        public static class CityBean implements Serializable {
            @SerializedName("name")
            private String name;
            @SerializedName("pname")
            private String pname;

            public String getName() {
                return name;
            }

            public String getPname() {
                return pname;
            }
        }

        /**
         * Travels in a Bundle to the detail page. sunRise and sunSet are "yyyy-MM-dd HH:mm:ss",
         * pressure is in Pa.
         */
        public static class ConditionBean implements Serializable {
            @SerializedName("condition")
            private String condition;
            @SerializedName("conditionId")
            private String conditionId;
            @SerializedName("icon")
            private String icon;
            @SerializedName("temp")
            private String temp;
            @SerializedName("humidity")
            private String humidity;
            /**
             * Pascal text, so dividing the parsed number by 100 gives hPa: "101300" becomes 1013
             * hPa.
             */
            @SerializedName("pressure")
            private String pressure;
            @SerializedName("realFeel")
            private String realFeel;
            @SerializedName("windDir")
            private String windDir;
            @SerializedName("windLevel")
            private String windLevel;
            @SerializedName("tips")
            private String tips;
            /**
             * The time of day starts at index 11 of this text, so substring(11, 16) yields
             * "HH:mm".
             */
            @SerializedName("sunRise")
            private String sunRise;
            @SerializedName("sunSet")
            private String sunSet;

            public String getCondition() {
                return condition;
            }

            public String getConditionId() {
                return conditionId;
            }

            public String getIcon() {
                return icon;
            }

            public String getTemp() {
                return temp;
            }

            public String getHumidity() {
                return humidity;
            }

            public String getPressure() {
                return pressure;
            }

            public String getRealFeel() {
                return realFeel;
            }

            public String getWindDir() {
                return windDir;
            }

            public String getWindLevel() {
                return windLevel;
            }

            public String getTips() {
                return tips;
            }

            public String getSunRise() {
                return sunRise;
            }

            public String getSunSet() {
                return sunSet;
            }
        }
    }
}
