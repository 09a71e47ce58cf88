/*
 * Carries one text string, fixed once in the constructor.
 */
package event;

public class WeatherUpdateEvent {
    public final String text;

    public WeatherUpdateEvent(String text) {
        this.text = text;
    }
}
