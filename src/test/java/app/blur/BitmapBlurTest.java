/*
 * Checks BitmapBlur.blurBitmap on a black-to-white edge: the result keeps the reduced size,
 * softens both sides of the edge, stays opaque and leaves the source untouched. NATIVE graphics
 * mode makes bitmap drawing compute real pixels under Robolectric.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurTest {

    @Test
    public void blursASharpEdgeAtTheReducedSize() {
        // Left half black, right half white: a sharp vertical edge at x = 50.
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int y = 0; y < 50; y++) {
            for (int x = 50; x < 100; x++) {
                source.setPixel(x, y, Color.WHITE);
            }
        }

        Bitmap out = BitmapBlur.blurBitmap(RuntimeEnvironment.getApplication(), source);

        // Shrunk by DOWNSCALE_RATIO (0.4) and left at that size: 100x50 becomes 40x20, edge at x = 20.
        assertEquals(40, out.getWidth());
        assertEquals(20, out.getHeight());
        // Row 10 is the middle of the 20-row result. The red channel stands for brightness because
        // the source has equal red, green and blue everywhere.
        int y = 10;
        int beforeEdge = Color.red(out.getPixel(19, y));
        int afterEdge = Color.red(out.getPixel(20, y));
        assertTrue("left of the edge is no longer black: " + beforeEdge, beforeEdge > 0 && beforeEdge < 255);
        assertTrue("right of the edge is no longer white: " + afterEdge, afterEdge > 0 && afterEdge < 255);
        assertTrue(beforeEdge < afterEdge);
        // The blur runs dark to light across the row and keeps the pixels opaque.
        assertTrue(Color.red(out.getPixel(0, y)) < beforeEdge);
        assertTrue(Color.red(out.getPixel(39, y)) > afterEdge);
        assertEquals(255, Color.alpha(out.getPixel(20, y)));
        // The caller's bitmap is left as it was.
        assertEquals(Color.BLACK, source.getPixel(49, y));
        assertEquals(Color.WHITE, source.getPixel(50, y));
    }
}
