/*
 * Fieldless base of CityChangedEvent and CityListChangedEvent, adding no data itself.
 */
package event;

public class TabsRefreshEvent {
}
