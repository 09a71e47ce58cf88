/*
 * Checks keyframe timing and the float and point animations. valueAt maps overall progress into
 * the keyframe's own 0..1 fraction and bends it with the keyframe's interpolator unless the
 * keyframe is static. It then passes both fractions, with the frames and values, to
 * getInterpolatedValue. The expected results show that each animation adds its static value to the
 * interpolated one and refuses to run without one.
 */
package app.keyframe;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class KeyframeAnimationTest {

    /** Drives an animation at an overall progress the way a caller does: keyframe range, then interpolator. */
    private static <T> T valueAt(Keyframe<T> keyframe, BaseKeyframeAnimation<T> animation, float progress) {
        // Example: progress 0.375 in a 0.25..0.5 keyframe gives (0.375 - 0.25) / 0.25 = 0.5.
        float linear = (progress - keyframe.getStartProgress())
                / (keyframe.getEndProgress() - keyframe.getStartProgress());
        float interpolated = keyframe.isStatic() ? linear : keyframe.xInterpolator.getInterpolation(linear);
        // A null end frame is passed as 0f.
        return animation.getInterpolatedValue(keyframe.startFrame, keyframe.endFrame == null ? 0f : keyframe.endFrame,
                keyframe.startValue, keyframe.endValue, linear, interpolated, progress);
    }

    @Test
    public void interpolatesFloatAndPointThroughProgressAndAddsTheStaticValue() {
        LottieComposition composition = new LottieComposition();
        // After the empty bounds come start frame 10, end frame 50 and 30 frames per second; the
        // empty collections leave no layers, images, fonts or markers.
        composition.init(new Rect(), 10f, 50f, 30f, Collections.emptyList(), new LongSparseArray<>(),
                Collections.emptyMap(), Collections.emptyMap(), new SparseArrayCompat<>(),
                Collections.emptyMap(), Collections.emptyList());
        // Frames 20..30 of a 10..50 composition cover progress 0.25 (included) to 0.5 (excluded).
        Keyframe<Float> floatFrame = new Keyframe<>(composition, 0f, 10f, new AccelerateInterpolator(), 20f, 30f);
        assertEquals(0.25f, floatFrame.getStartProgress(), 1e-6f);
        assertEquals(0.5f, floatFrame.getEndProgress(), 1e-6f);
        assertTrue(floatFrame.containsProgress(0.375f));
        assertFalse(floatFrame.containsProgress(0.5f));
        // Half way through the keyframe the accelerate curve gives 0.25: 0 + 10 * 0.25, plus static 2.
        assertEquals(4.5f, valueAt(floatFrame, new FloatKeyframeAnimation(2f), 0.375f), 1e-5f);

        // Without a composition or interpolator the keyframe spans 0..1 and runs linearly.
        Keyframe<PointF> pointFrame = new Keyframe<>(new PointF(0f, 0f), new PointF(10f, 20f));
        // Half way along (0,0)..(10,20) is (5,10); adding the static (1,-1) gives (6,9).
        PointF point = valueAt(pointFrame, new PointKeyframeAnimation(new PointF(1f, -1f)), 0.5f);
        assertEquals(6f, point.x, 1e-5f);
        assertEquals(9f, point.y, 1e-5f);
    }

    @Test
    public void needsAStaticValueBeforeItCanBeDriven() {
        // Built like the point keyframe, with no interpolator, it spans 0..1 linearly, so progress
        // 0.5 is half way.
        Keyframe<Float> frame = new Keyframe<>(0f, 10f);
        FloatKeyframeAnimation animation = new FloatKeyframeAnimation();
        try {
            valueAt(frame, animation, 0.5f);
            fail("expected IllegalArgumentException without a static value");
        } catch (IllegalArgumentException expected) {
            // set in the constructor or through setValue, as the message says
        }
        animation.setValue(0f);
        // 0 + (10 - 0) * 0.5, plus the static 0, gives 5.
        assertEquals(5f, valueAt(frame, animation, 0.5f), 1e-5f);
    }
}
