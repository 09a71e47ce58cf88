package app.weather.home;

/**
 * A marker item for the ad row; only its type matters to the adapter.
 */
public class AdItem {
}
