/*
 * Plain holder for the hourly strip; the constructor stores the four lists as given, without
 * copying.
 */
package app.weather.home;

import java.util.List;

/**
 * The hourly strip: the four lists are index-aligned, one entry per column.
 */
public class HourlyItem {
    public List<Integer> temperatures;
    public List<String> pops;
    public List<String> icons;
    public List<String> times;

    /**
     * Callers must pass lists of equal length, since columns are read by index across all four.
     */
    public HourlyItem(List<Integer> temperatures, List<String> pops, List<String> icons, List<String> times) {
        this.temperatures = temperatures;
        this.pops = pops;
        this.icons = icons;
        this.times = times;
    }
}
