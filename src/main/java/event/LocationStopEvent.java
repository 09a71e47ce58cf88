/*
 * Posted by LocationHelper each time it stores a location; carries nothing.
 */
package event;

public class LocationStopEvent extends BusEvent {
}
