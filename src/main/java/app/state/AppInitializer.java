package app.state;

/**
 * Starts the outside SDKs once the user has agreed to the privacy policy.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
