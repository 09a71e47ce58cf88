/*
 * Holds a value for a keyframe animation and returns it for any frame unless a subclass overrides
 * getValue. getInterpolatedValue packs the frame range, start and end values and the three
 * progress figures into one LottieFrameInfo and passes it to getValue. setValue stores a new value
 * and, when a Lottie animation has been set as listener, has it notify its own listeners.
 */
package app.keyframe;

import androidx.annotation.RestrictTo;

import com.airbnb.lottie.value.LottieFrameInfo;
import androidx.annotation.Nullable;

/**
 * 作用: 初始属性值设置
 */
public class BaseKeyframeAnimation<T> {

    @Nullable
    public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<?, ?> listener;

    /**
     * Refilled by every getInterpolatedValue call instead of being allocated for each frame.
     */
    public final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();

    @Nullable
    public T value = null;

    public BaseKeyframeAnimation() {
    }

    public BaseKeyframeAnimation(@Nullable T value) {
        this.value = value;
    }

    public @Nullable T getValue(LottieFrameInfo<T> keyframe) {
        return value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public final T getInterpolatedValue(float startFrame,float endFrame,T startValue,T endValue,
                                 float linearKeyframeProgress,
                                 float interpolatedKeyframeProgress,
                                 float overallProgress) {
        return getValue(frameInfo.set(startFrame,
                endFrame,startValue, endValue, linearKeyframeProgress,
                interpolatedKeyframeProgress, overallProgress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setListener(@Nullable com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<?, ?> listener) {
        this.listener = listener;
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
        if (listener != null) {
            listener.notifyListeners();
        }
    }
}
