/*
 * Marker event without fields; only its type tells subscribers anything.
 */
package event;

public class HomeClickEvent {
}
