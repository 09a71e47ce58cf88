package home;

import app.weather.home.HourlyItem;

import java.util.List;

/**
 * The home page's hourly strip item, drawn by HourlyForecastAdapter as a HourlyItem.
 */
public class HourlyForecastItem extends HourlyItem {
    public HourlyForecastItem(List<Integer> temperatures, List<String> pops, List<String> icons, List<String> times) {
        super(temperatures, pops, icons, times);
    }
}
