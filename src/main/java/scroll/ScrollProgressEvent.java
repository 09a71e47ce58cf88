/*
 * Holds one scroll progress value, fixed at construction, as an event object.
 */
package scroll;

public class ScrollProgressEvent {
    public final int progress;

    public ScrollProgressEvent(int progress) {
        this.progress = progress;
    }
}
