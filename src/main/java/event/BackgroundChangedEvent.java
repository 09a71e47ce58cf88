/*
 * Marker event with no fields; subscribers act on its type alone.
 */
package event;

public class BackgroundChangedEvent {
}
