/*
 * Marker event carrying no data; its type alone is the message.
 */
package event;

public class LocationChangedEvent {
}
