/*
 * Mutable row model for the city list, filled through setters. The text a row shows depends on
 * type: location rows (1, 2) take their title from location and added cities (3) from subLocation.
 * getSubText picks the second line by the same type. The weather code and temperature are returned
 * exactly as they were set.
 */
package record;

/**
 * One saved place as the city list shows it (type 1 current location, 2 marked location, 3 added
 * city); the home page hands the same object to MapPointStore.
 */
public class ListedCity {

    /**
     * Only the value 3 changes getSubText; any other value, including the default 0, reads there
     * as a location row.
     */
    private int type;
    private String lat;
    private String lng;
    private String location;
    private String subLocation;
    private String cityId;
    private String provinceName;
    private String conditionId;
    private String temperature;
    /**
     * Kept as set; nothing in this class derives it from type.
     */
    private boolean marked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSubLocation(String subLocation) {
        this.subLocation = subLocation;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /** Condition code of the cached weather, used as the ic_weather_ suffix. */
    public String getWeatherCode() {
        return conditionId;
    }

    public String getTempText() {
        return temperature;
    }

    /** Title of a location row (types 1 and 2). */
    public String getDisplayName() {
        return location;
    }

    /** Title of an added city row: its district name. */
    public String getName() {
        return subLocation;
    }

    /** Second line: the province for an added city, the sub-location for a location row. */
    public String getSubText() {
        // Example: type 3 with provinceName "A" and subLocation "B" gives "A"; type 1 with the
        // same fields gives "B".
        return type == 3 ? provinceName : subLocation;
    }
}
