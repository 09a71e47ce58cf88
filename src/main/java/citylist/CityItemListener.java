/*
 * Callback contract the saved-city rows call into: one call for a tap, one for the edit menu.
 */
package citylist;

import record.ListedCity;

/**
 * Receives the actions of the saved-city list rows.
 */
public interface CityItemListener {

    /**
     * Receives the tapped row's city id.
     */
    void onCitySelected(String cityId);

    /** The row's right menu was tapped in edit mode: mark, unmark or delete it. */
    void onCityEdited(ListedCity city, int position);
}
