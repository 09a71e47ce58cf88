package event;

/**
 * Posted when a city is added from the search results; it is a TabsRefreshEvent, so the home
 * screen rebuilds its pages.
 */
public class CityChangedEvent extends TabsRefreshEvent {
}
