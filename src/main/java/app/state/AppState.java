/*
 * Process-wide singleton of flags; nothing here persists them, so each run starts with both flags
 * true and count 0.
 */
package app.state;

/**
 * Switches that the remote configs set for this run: ads on, game entry available, and the
 * splash-config ad count.
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();
    /**
     * Volatile, so a write from one thread is seen by readers on another without locking.
     */
    private volatile boolean enabled = true;
    private volatile boolean available = true;
    private volatile int count;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
