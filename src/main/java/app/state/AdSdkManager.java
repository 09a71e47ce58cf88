/*
 * Static pass-through that returns the SDK's own TTAdManager from TTAdSdk on every call.
 */
package app.state;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The app's entry to the ad SDK.
 */
public class AdSdkManager {

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
