package home;

import app.weather.home.AdItem;

/**
 * The home page's native ad row, drawn by NativeAdViewBinder as an AdItem.
 */
public class NativeAdItem extends AdItem {
}
