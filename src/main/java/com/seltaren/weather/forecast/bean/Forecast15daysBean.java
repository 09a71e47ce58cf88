/*
 * Gson model of the daily forecast reply: data holds a list of ForecastBean, one per date, each
 * filled from the JSON keys in its SerializedName annotations. ForecastUpdateEvent carries a
 * single ForecastBean from this list.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;
import java.util.List;

/**
 * Daily forecast, one entry per date ("yyyy-MM-dd").
 */
public class Forecast15daysBean extends ConditionResult implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @SerializedName("forecast")
        private List<ForecastBean> forecast;

        public List<ForecastBean> getForecast() {
            return forecast;
        }

        public static class ForecastBean implements Serializable {
            /**
             * Fixed-width "yyyy-MM-dd" text, so comparing two values as strings orders them by
             * date.
             */
            @SerializedName("predictDate")
            private String predictDate;
            /**
             * Day and night conditions are separate texts; only the day side has a condition id,
             * in conditionIdDay.
             */
            @SerializedName("conditionDay")
            private String conditionDay;
            @SerializedName("conditionNight")
            private String conditionNight;
            @SerializedName("conditionIdDay")
            private String conditionIdDay;
            /**
             * Day and night temperatures are text and need parsing before arithmetic; a missing
             * key leaves null.
             */
            @SerializedName("tempDay")
            private String tempDay;
            @SerializedName("tempNight")
            private String tempNight;
            /**
             * Wind direction and level are given for the day only.
             */
            @SerializedName("windDirDay")
            private String windDirDay;
            @SerializedName("windLevelDay")
            private String windLevelDay;

            public String getPredictDate() {
                return predictDate;
            }

            public String getConditionDay() {
                return conditionDay;
            }

            public String getConditionNight() {
                return conditionNight;
            }

            public String getConditionIdDay() {
                return conditionIdDay;
            }

            public String getTempDay() {
                return tempDay;
            }

            public String getTempNight() {
                return tempNight;
            }

            public String getWindDirDay() {
                return windDirDay;
            }

            public String getWindLevelDay() {
                return windLevelDay;
            }
        }
    }
}
