/*
 * Produces a float for a frame by interpolating between the keyframe's start and end values and
 * adding the stored value as an offset.
 */
package app.keyframe;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieFrameInfo;

import androidx.annotation.NonNull;

/**
 * 作用:
 * F值的动画
 */
public class FloatKeyframeAnimation extends BaseKeyframeAnimation<Float> {

    public FloatKeyframeAnimation() {
    }

    public FloatKeyframeAnimation(@NonNull Float staticValue) {
        super(staticValue);
    }

    public Float getStaticValue(LottieFrameInfo<Float> keyframe) {
        // With no value set this throws, so getValue fails until a value is given.
        if (value == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor , " +
                    "call setValue, or override getValue.");
        }
        return value;
    }

    @Override
    public Float getValue(LottieFrameInfo<Float> keyframe) {
        // For example, start 0, end 10, interpolated progress 0.5 and stored value 2 give 5 + 2 =
        // 7.
        return MiscUtils.lerp(keyframe.getStartValue(), keyframe.getEndValue(),
                keyframe.getInterpolatedKeyframeProgress()) + getStaticValue(keyframe);
    }
}
