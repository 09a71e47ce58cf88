/*
 * Plain holder of five display strings, filled field by field by the caller.
 */
package record;

/**
 * The page's current weather as the notification shows it.
 */
public class WeatherInfo {
    public String temperature;
    public String iconCode;
    public String airQuality;
    public String wind;
    public String address;
}
