/*
 * Gson model for a wallpaper response: a list of images, each with a URL and an expiry time kept
 * as an unparsed string, on top of whatever ConditionResult carries.
 */
package com.seltaren.weather.forecast.bean;

import com.google.gson.annotations.SerializedName;

import app.api.ConditionResult;

import java.io.Serializable;
import java.util.List;

/**
 * 壁纸
 */
public class WallperBean extends ConditionResult implements Serializable {

    /**
     * Fixed so that serialized copies stay readable across compatible edits to this class.
     */
    private static final long serialVersionUID = -7731967033839560665L;

    @SerializedName("image")
    private List<ImageBean> image;

    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    /**
     * Serializable as well, because the outer bean is Serializable and holds these in its list.
     */
    public static class ImageBean implements Serializable {
        private static final long serialVersionUID = -5078931740422390033L;
        @SerializedName("expired_time")
        private String expiredTime;
        @SerializedName("url")
        private String url;

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getUrl() {
            return url;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
