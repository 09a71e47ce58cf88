/*
 * Shows a native express ad in a list row. Each bind calls loadAd, which builds an ad slot sized
 * to the screen width and requests ads from the SDK. On success it destroys the ad held before,
 * puts the new ad's view in the container and renders it. setupAdInteractions ties the render
 * result to the row: a failure hides the whole row, and a success animates the container open
 * through expandAdHeight. expressAd is one field per binder, not per row, so each successful load
 * destroys whichever ad was loaded before it.
 */
package app.weather.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import app.state.AdSdkManager;
import app.state.AppState;
import app.util.LogConfig;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class NativeAdViewBinder extends ItemViewBinder<AdItem, NativeAdViewBinder.AdViewHolder> {
    public static final String TAG = "nikan";

    // 当前展示的广告对象
    public TTNativeExpressAd expressAd;

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, @NonNull AdItem item) {
        // 设置Item可见性
        if (holder.itemView.getVisibility() != View.VISIBLE) {
            // A recycled holder may have been hidden by an earlier load or render failure, so it
            // is made visible again before the next load.
            holder.itemView.setVisibility(View.VISIBLE);
        }

        loadAd(holder.itemView, holder.adContainer, holder.itemView.getContext(), holder.emptyView);
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_ad, parent, false);
        AdViewHolder holder = new AdViewHolder(root);
        return holder;
    }

    public final void loadAd(View itemView, RelativeLayout adContainer, Context context, View emptyView) {
        // 宽度换算成 dp；setExpressViewAcceptedSize 高度传 0 表示自适应
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // Width in dp is the screen width minus 24dp; for example, 1080 px at density 3.0 gives
        // 360 - 24 = 336dp, and height 0 lets the ad size itself.
        float widthDp = screenWidth / density - 24;

        String adId   = "YOUR_PANGLE_CODE_ID";

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true) // 支持深度链接
                .setExpressViewAcceptedSize(widthDp, 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        // The ad native object is created before the enabled check, so when AppState is disabled
        // the method returns without sending a request and leaves the row as it is.
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(context);

        if (!AppState.getInstance().isEnabled())
            return;

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // onError hides the row and the empty view. It is also called directly for an empty
            // list (-1) and for a missing ad view (-2), so all three failures look the same on
            // screen.
            @Override public void onError(int code, String message) {
                if (itemView.getVisibility() != View.GONE) {
                    itemView.setVisibility(View.GONE);
                }
                emptyView.setVisibility(View.GONE);
            }

            @Override public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    onError(-1, "empty ad list");
                    return;
                }

                // 释放旧广告
                if (expressAd != null) {
                    expressAd.destroy();
                    expressAd = null;
                }

                expressAd = ads.get(0);

                if (adContainer.getVisibility() != View.VISIBLE) {
                    adContainer.setVisibility(View.VISIBLE);
                }

                // Clearing old children keeps a recycled container from holding the previous ad's
                // view next to the new one.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }

                // 绑定交互/不喜欢/渲染回调
                setupAdInteractions(expressAd, itemView, adContainer, context, emptyView);

                // 加入容器后开始渲染
                final View adView = expressAd.getExpressAdView();
                // Listeners are attached and the view is added to the container before render is
                // called, so the render result reaches the callbacks set in setupAdInteractions.
                if (adView != null) {
                    adContainer.addView(adView);
                    expressAd.render();
                } else {
                    onError(-2, "express ad view is null");
                }
            }
        });
    }

    /**
     * Attaches the render listener, a dislike callback when the context is an Activity, and a
     * download listener for interaction type 4.
     */
    public final void setupAdInteractions(final TTNativeExpressAd ad, View itemView, RelativeLayout adContainer, Context context, View emptyView) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override public void onAdClicked(View view, int type) {
                LogConfig.logVerbose("nikan onAdClicked");
            }

            @Override public void onAdShow(View view, int type) {
                LogConfig.logVerbose("nikan onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (itemView.getVisibility() != View.GONE) {
                    itemView.setVisibility(View.GONE);
                }
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered height is truncated to an int, so 312.7 becomes 312, and
                // expandAdHeight ignores zero or negative values.
                expandAdHeight(adContainer, (int) height);
                emptyView.setVisibility(View.VISIBLE);
            }
        });

        // 仅在 Activity 上下文中设置不喜欢回调
        if (context instanceof Activity) {
            // The dislike dialog needs an Activity, so with any other context no dislike handling
            // is set.
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override public void onShow() {}
                @Override public void onSelected(int i, String s, boolean b) {
                    // Choosing a dislike reason removes the ad view and hides the container and
                    // the empty view, but the row itself stays visible.
                    if (adContainer != null && adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
                @Override public void onCancel() {}
            });
        }

        // 4 为下载类广告
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                public boolean downloadActive = false;
                @Override public void onIdle() {}
                @Override public void onDownloadActive(long total, long cur, String fileName, String appName) {
                    if (!downloadActive) downloadActive = true;
                }
                @Override public void onDownloadFailed(long total, long cur, String fileName, String appName) {}
                @Override public void onDownloadPaused(long total, long cur, String fileName, String appName) {}
                @Override public void onDownloadFinished(long total, String fileName, String appName) {}
                @Override public void onInstalled(String fileName, String appName) {}
            });
        }
    }

    public void release() {
    }

    // 渲染成功后把容器高度平滑动画到广告高度
    public final void expandAdHeight(View adContainer, int height) {
        // A zero or negative height leaves the container's layout params untouched.
        if (height <= 0) return;

        // 起始高度设为0
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        // Setting the height to 0 first keeps the container collapsed until the first animation
        // frame, so it grows from nothing instead of jumping to full size.
        lp.height = 0;
        adContainer.setLayoutParams(lp);

        // 缓动动画
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(250);
        // Each frame writes the animated int straight into the height, going from 0 to the given
        // height over 250 ms.
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = value;
            adContainer.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // 结束后恢复WRAP_CONTENT
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                // Switching back to WRAP_CONTENT lets the container follow later size changes of
                // the ad view instead of staying at the fixed rendered height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                adContainer.setLayoutParams(params);
            }
        });
        animator.start();
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;
        public View emptyView;

        public AdViewHolder(View itemView) {
            super(itemView);

            adContainer = itemView.findViewById(R.id.ads_view);
            emptyView = itemView.findViewById(R.id.view_empty);
        }
    }

}
