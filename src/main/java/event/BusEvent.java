/*
 * Empty base class; LocationStopEvent extends it without adding fields.
 */
package event;

public class BusEvent {
}
