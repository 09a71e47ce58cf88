// Stand-in for the Pangle ad SDK's CSJSplashAd: a full-screen placeholder that reports show, click and close.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class CSJSplashAd {
    /** Close types passed to onSplashAdClose. */
    public static final int CLOSE_TYPE_SKIP = 1;
    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;
    /** How long the placeholder stays before it closes by itself. */
    static final long SHOW_MS = 3000L;
    /** Opens a page when clicked; 4 would be a download ad. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final View splashView;
    private SplashAdListener listener;
    private boolean closed;

    CSJSplashAd(Context context, int widthPx, int heightPx) {
        // Shows a plain coloured view here; the SDK's splash view renders the loaded creative.
        splashView = TTAdNative.placeholderView(context, Color.rgb(0x3F, 0x51, 0xB5));
        splashView.setLayoutParams(new ViewGroup.LayoutParams(
                widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.MATCH_PARENT));
        // A tap counts as a click and skips the rest of the countdown.
        splashView.setOnClickListener(v -> {
            if (listener != null && !closed) {
                listener.onSplashAdClick(this);
            }
            close(CLOSE_TYPE_SKIP);
        });
    }

    public View getSplashView() {
        return splashView;
    }

    /** Adds the view to the container; show is reported on the next loop, after the caller set its listener. */
    public void showSplashView(ViewGroup container) {
        ViewParent parent = splashView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(splashView);
        }
        container.addView(splashView);
        TTAdNative.MAIN.post(() -> {
            if (listener != null && !closed) {
                listener.onSplashAdShow(this);
            }
        });
        TTAdNative.MAIN.postDelayed(() -> close(CLOSE_TYPE_COUNT_DOWN_OVER), SHOW_MS);
    }

    private void close(int type) {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onSplashAdClose(this, type);
        }
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        // Always the browser type here; the SDK returns the loaded ad's own interaction type.
        return INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        // Nothing is downloaded by a placeholder, so the listener only hears that it is idle.
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
