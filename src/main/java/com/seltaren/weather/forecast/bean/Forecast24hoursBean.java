/*
 * Gson model of the hourly forecast reply: data holds a list of HourlyBean, each filled from the
 * JSON keys named in its SerializedName annotations. A missing level yields null from its getter.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;
import java.util.List;

/**
 * Hourly forecast; hour and temp are integer text.
 */
public class Forecast24hoursBean extends ConditionResult implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @SerializedName("hourly")
        private List<HourlyBean> hourly;

        public List<HourlyBean> getHourly() {
            return hourly;
        }

        public static class HourlyBean implements Serializable {
            @SerializedName("date")
            private String date;
            /**
             * Integer text, so Integer.parseInt("7") gives 7; a null or empty value throws
             * NumberFormatException.
             */
            @SerializedName("hour")
            private String hour;
            /**
             * temp parses the same way as hour, so "-3" gives -3.
             */
            @SerializedName("temp")
            private String temp;
            @SerializedName("pop")
            private String pop;
            /**
             * Separate icon texts for day and night; which one to show is left to the reader.
             */
            @SerializedName("iconDay")
            private String iconDay;
            @SerializedName("iconNight")
            private String iconNight;

            public String getDate() {
                return date;
            }

            public String getHour() {
                return hour;
            }

            public String getTemp() {
                return temp;
            }

            public String getPop() {
                return pop;
            }

            public String getIconDay() {
                return iconDay;
            }

            public String getIconNight() {
                return iconNight;
            }
        }
    }
}
