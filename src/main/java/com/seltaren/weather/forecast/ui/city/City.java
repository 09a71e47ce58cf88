/*
 * Gson model of one city entry with district, Chinese name, province, id and type strings, used as
 * list and search items in the city screens. Setters store values as given; only getNameCn changes
 * what it returns.
 */
package com.seltaren.weather.forecast.ui.city;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

    private static final long serialVersionUID = -5721382160976362919L;

    @SerializedName("district_name ")
    /** 区/县 */
    private String districtName;

    @SerializedName("name_cn")
    /** 城市中文名 */
    private String nameCn;

    @SerializedName("province_name")
    /** 省中文名 */
    private String provinceName;

    @SerializedName("cityid")
    /** 城市ID */
    private String cityid;

    @SerializedName("type")
    private String type;

    /**
     *
     * @return
     * 城市ID
     */
    public String getCityid() {
        return cityid;
    }

    /**
     *
     * @return
     * 区/县中文名
     */
    public String getDistrictName() {
        return districtName;
    }

    /**
     *
     * @return
     * 城市中文名
     */
    public String getNameCn() {
        // Returns the name lower-cased, not as stored, and needs a non-null name; the side-bar
        // lookup upper-cases its first letter again to compare with the index.
        return nameCn.toLowerCase();
    }

    /**
     *
     * @return
     * 省中文名
     */
    public String getProvinceName() {
        return provinceName;
    }

    public String getType() {
        return type;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
