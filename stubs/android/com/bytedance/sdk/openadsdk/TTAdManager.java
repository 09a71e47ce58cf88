// Stand-in for the Pangle ad SDK's TTAdManager: creates the loaders that serve the placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
