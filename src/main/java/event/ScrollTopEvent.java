/*
 * Fieldless marker event; only its type matters to subscribers.
 */
package event;

public class ScrollTopEvent {
}
