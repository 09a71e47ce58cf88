// Stand-in for the Pangle ad SDK's TTAdDislike: holds the callback an ad fires when the user dismisses it.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
