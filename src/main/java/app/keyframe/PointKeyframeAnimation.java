/*
 * Produces a point for a frame by interpolating x and y separately between the keyframe's start
 * and end points and then shifting the result by the stored point.
 */
package app.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieFrameInfo;

import androidx.annotation.NonNull;

/**
 * 作用: 在插值得到的点上叠加静态偏移
 */
public class PointKeyframeAnimation extends BaseKeyframeAnimation<PointF> {
    /**
     * Returned from every getValue call and overwritten by the next one, so a caller that keeps a
     * result must copy it.
     */
    public final PointF reusedPoint = new PointF();

    public PointKeyframeAnimation() {
    }

    public PointKeyframeAnimation(@NonNull PointF value) {
        super(value);
    }

    public PointF getStaticValue(LottieFrameInfo<PointF> keyframe) {
        if (value == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor , " +
                    "call setValue, or override getValue.");
        }
        return value;
    }

    @Override
    public final PointF getValue(LottieFrameInfo<PointF> keyframe) {
        reusedPoint.set(
                MiscUtils.lerp(keyframe.getStartValue().x, keyframe.getEndValue().x,
                        keyframe.getInterpolatedKeyframeProgress()),
                MiscUtils.lerp(keyframe.getStartValue().y, keyframe.getEndValue().y,
                        keyframe.getInterpolatedKeyframeProgress()));

        PointF staticValue = getStaticValue(keyframe);
        // For example, start (0,0), end (10,20), progress 0.5 and stored point (1,1) give (5,10),
        // shifted to (6,11).
        reusedPoint.offset(staticValue.x, staticValue.y);

        return reusedPoint;
    }
}
