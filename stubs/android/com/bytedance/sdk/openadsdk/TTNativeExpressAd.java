// Stand-in for the Pangle ad SDK's TTNativeExpressAd: a placeholder feed ad view with render, click and dislike callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    /** Height in dp used when the slot leaves the height to the ad (0). */
    static final float DEFAULT_HEIGHT_DP = 100f;
    static final int ERROR_DESTROYED = 40005;
    static final String DISLIKE_REASON = "不感兴趣";
    static final int INTERACTION_TYPE = CSJSplashAd.INTERACTION_TYPE_BROWSER;

    private final float widthDp;
    private final float heightDp;
    private FrameLayout adView;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.widthDp = widthDp > 0 ? widthDp : context.getResources().getDisplayMetrics().widthPixels / density;
        this.heightDp = heightDp > 0 ? heightDp : DEFAULT_HEIGHT_DP;

        adView = new FrameLayout(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(this.widthDp * density), Math.round(this.heightDp * density)));
        TextView content = TTAdNative.placeholderView(context, Color.rgb(0x00, 0x89, 0x7B));
        content.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(adView, INTERACTION_TYPE);
            }
        });
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The close mark dismisses the ad through the dislike callback.
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(16);
        close.setPadding(Math.round(8 * density), 0, Math.round(8 * density), 0);
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, DISLIKE_REASON, false);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getExpressAdView() {
        return adView;
    }

    /** Reports render success (size in dp) and then the show on the main looper. */
    public void render() {
        TTAdNative.MAIN.post(() -> {
            ExpressAdInteractionListener l = interactionListener;
            if (l == null) {
                return;
            }
            if (adView == null) {
                l.onRenderFail(null, "ad destroyed", ERROR_DESTROYED);
                return;
            }
            l.onRenderSuccess(adView, widthDp, heightDp);
            l.onAdShow(adView, INTERACTION_TYPE);
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        // Nothing is downloaded by a placeholder, so the listener only hears that it is idle.
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    /** Takes the view off screen and drops all listeners. */
    public void destroy() {
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
        }
        adView = null;
        interactionListener = null;
        dislikeCallback = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
