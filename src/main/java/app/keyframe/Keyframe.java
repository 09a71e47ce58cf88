/*
 * Describes one keyframe: a start and end value, the frames it covers and up to three
 * interpolators, with its progress range and numeric values computed on first use and cached.
 * Progress places the keyframe as a fraction of the composition's frame range, and a keyframe
 * without a composition covers 0 to 1. The numeric getters unbox startValue and endValue once and
 * keep the results in primitive fields, using sentinel values to mark an empty cache. The
 * constructors without a composition set start and end frames that span the float range.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * 作用: Keyframe 帧。包含路由轨迹的点、各种属性的变化
 */
public class Keyframe<T> {
    /**
     * Null only for keyframes built by the value-only constructors; the progress getters then
     * return 0 and 1.
     */
    @Nullable
    public final com.airbnb.lottie.LottieComposition composition;

    @Nullable
    public final T startValue;

    /**
     * Not final, unlike startValue, so it can be assigned after construction; getEndValueFloat and
     * getEndValueInt keep the value they first read and do not see a later change.
     */
    @Nullable
    public T endValue;

    /**
     * The first constructor fills only xInterpolator, the second only y and z, the third all
     * three; isStatic reports a static keyframe when all three are null.
     */
    @Nullable
    public final Interpolator xInterpolator;

    @Nullable
    public final Interpolator yInterpolator;

    @Nullable
    public final Interpolator zInterpolator;

    public final float startFrame;

    /**
     * A null endFrame makes getEndProgress return 1.
     */
    @Nullable
    public Float endFrame;

    // Float.MIN_VALUE marks a progress value that has not been computed yet
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    // Sentinels marking a cached value as not computed yet
    public static final float UNSET_FLOAT = -3987645.8f;
    public static final int UNSET_INT = 784923401;

    /**
     * Each cache stays at its sentinel until its getter first runs; a real value equal to the
     * sentinel is simply read again from the boxed field on each call, with the same result.
     */
    public float cachedStartValueFloat = UNSET_FLOAT;
    public float cachedEndValueFloat =  UNSET_FLOAT;
    public int cachedStartValueInt = UNSET_INT;
    public int cachedEndValueInt = UNSET_INT;

    public Keyframe(com.airbnb.lottie.LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.xInterpolator = interpolator;
        this.yInterpolator = null;
        this.zInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(com.airbnb.lottie.LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator yInterpolator, @Nullable Interpolator zInterpolator,
                    float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.xInterpolator = null;
        this.yInterpolator = yInterpolator;
        this.zInterpolator = zInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(com.airbnb.lottie.LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator,
                    @Nullable Interpolator zInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.zInterpolator = zInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        // Computed once. For example, with getStartFrame() = 10 and getDurationFrames() = 40,
        // startFrame 20 gives (20 - 10) / 40 = 0.25.
        if (startProgress == Float.MIN_VALUE) {
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Continuing the example above with duration 40 and startProgress 0.25, endFrame
                // 30 and startFrame 20 give 0.25 + 10 / 40 = 0.5.
                endProgress = getStartProgress() + (endFrame - startFrame) / composition.getDurationFrames();
            }
        }
        return endProgress;
    }

    public boolean isStatic() {
        return xInterpolator == null && yInterpolator == null && zInterpolator == null;
    }

    /**
     * The range is half-open: a progress equal to getEndProgress lies outside this keyframe.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartValueFloat() {
        if (cachedStartValueFloat == UNSET_FLOAT) {
            // The cast throws ClassCastException when T is not Float, and unboxing a null
            // startValue throws NullPointerException.
            cachedStartValueFloat = (Float) startValue;
        }
        return cachedStartValueFloat;
    }

    public float getEndValueFloat() {
        if (cachedEndValueFloat == UNSET_FLOAT) {
            cachedEndValueFloat = (Float) endValue;
        }
        return cachedEndValueFloat;
    }

    public int getStartValueInt() {
        if (cachedStartValueInt == UNSET_INT) {
            cachedStartValueInt = (Integer) startValue;
        }
        return cachedStartValueInt;
    }

    public int getEndValueInt() {
        if (cachedEndValueInt == UNSET_INT) {
            cachedEndValueInt = (Integer) endValue;
        }
        return cachedEndValueInt;
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one; with composition
     * null the progress getters do not use these frames.
     */
    public Keyframe(T startValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.zInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe(T startValue, T endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.zInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Ignores this keyframe's fields and returns a new keyframe without a composition.
     */
    public Keyframe<T> createKeyframe(T startValue, T endValue) {
        return new Keyframe<>(startValue, endValue);
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", " +
                "startFrame=" + startFrame + ", endFrame=" + endFrame + ", interpolator=" + xInterpolator + '}';
    }
}
