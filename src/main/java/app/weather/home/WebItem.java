package app.weather.home;

/**
 * Empty item type bound by WebBinder; it carries no data.
 */
public class WebItem {
}
