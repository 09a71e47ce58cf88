/*
 * Singleton client bound to WEB_URL that starts each configuration request at once. Every fetch
 * method creates a ConfigApi proxy from the inherited retrofit, builds the request and passes it
 * to execute, so the callback hears back on the main thread.
 */
package app.api;

public class ConfigClient extends ApiClient {
    /**
     * The instance is built when the holder class is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static class ConfigClientHolder {
        public static final ConfigClient INSTANCE = new ConfigClient();

        public static ConfigClient getInstance() {
            return INSTANCE;
        }
    }
    public ConfigClient() {
        super(WEB_URL);
    }

    public static ConfigClient getInstance() {
        return ConfigClientHolder.getInstance();
    }

    /**
     * A new proxy is created for each call.
     */
    public void fetchAppUpdate(ObjectCallback objectCallback) {
        execute(objectCallback,retrofit.create(ConfigApi.class).getAppUpdate());
    }

    public void fetchSplashConfig(ObjectCallback objectCallback) {
        execute(objectCallback,retrofit.create(ConfigApi.class).getSplashConfig());
    }

    public void fetchAdConfig(ObjectCallback objectCallback) {
        execute(objectCallback,retrofit.create(ConfigApi.class).getAdConfig());
    }

    public void fetchWallpaperConfig(ObjectCallback objectCallback) {
        execute(objectCallback,retrofit.create(ConfigApi.class).getWallpaperConfig());
    }

    public void fetchTyphoonConfig(ObjectCallback objectCallback) {
        execute(objectCallback,retrofit.create(ConfigApi.class).getTyphoonConfig());
    }

    public void fetchGameConfig(ObjectCallback objectCallback) {
        execute(objectCallback,retrofit.create(ConfigApi.class).getGameConfig());
    }
}
