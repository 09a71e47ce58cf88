/*
 * The outer class has no fields; only the nested MarkCityBean carries data, set once through its
 * constructor and never changed.
 */
package com.seltaren.weather.forecast.bean;

import java.io.Serializable;

/**
 * Holds the type of a place the user marked by coordinates.
 */
public class LocalMarkCityBean implements Serializable {

    /**
     * A marked place: coordinates as text, the location and the sub-location shown in the
     * address bar.
     */
    public static class MarkCityBean implements Serializable {
        /**
         * Coordinates are kept as the text given, not parsed, so their format is whatever the
         * caller passed.
         */
        private String lat;
        private String lng;
        private String location;
        /**
         * Stored under the snake_case name while the constructor parameter is subLocation; the
         * getter keeps the snake_case name.
         */
        private String sub_location;

        public MarkCityBean(String lat, String lng, String location, String subLocation) {
            this.lat = lat;
            this.lng = lng;
            this.location = location;
            this.sub_location = subLocation;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getLocation() {
            return location;
        }

        public String getSub_location() {
            return sub_location;
        }
    }
}
