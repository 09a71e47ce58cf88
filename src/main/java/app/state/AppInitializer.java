/*
 * Singleton whose init passes the application context and two system-property values to the
 * feedback SDK; the context must be set before init runs.
 */
package app.state;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import app.AppContextProvider;

/**
 * Starts the outside SDKs that need a start once the user has agreed to the privacy policy: the
 * feedback SDK, whose key and secret come from the weather.feedback.appkey and
 * weather.feedback.secret settings.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        // An unset property is passed as an empty string rather than null.
        FeedbackAPI.init(AppContextProvider.appContext, System.getProperty("weather.feedback.appkey", ""),
                System.getProperty("weather.feedback.secret", ""));
    }
}
