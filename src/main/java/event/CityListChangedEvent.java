package event;

/**
 * Posted when the saved-city list changes; it is a TabsRefreshEvent, so the home screen rebuilds
 * its pages.
 */
public class CityListChangedEvent extends TabsRefreshEvent {
}
