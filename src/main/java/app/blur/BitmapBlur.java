/*
 * Produces a blurred copy of a bitmap by shrinking it to 40% of each side, copying it, and running
 * the RenderScript intrinsic blur from the shrunken bitmap into the copy, then destroying every
 * RenderScript object it created.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

/**
 * 作用: 背景高斯模糊处理
 */
public class BitmapBlur {

    public static final float BLUR_RADIUS = 25f;
    public static final float DOWNSCALE_RATIO = 0.4f;

    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // The result keeps this smaller size, so a 1000x500 input comes back as 400x200; the
        // radius of 25 pixels covers more of the picture at that size.
        bitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * DOWNSCALE_RATIO),
                Math.round(bitmap.getHeight() * DOWNSCALE_RATIO),
                false);
        Bitmap outBmp = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, bitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, outBmp);
        // setRadius accepts values up to 25, so BLUR_RADIUS sits at the upper limit.
        blur.setRadius(BLUR_RADIUS);
        blur.setInput(inAlloc);
        blur.forEach(outAlloc);
        outAlloc.copyTo(outBmp);
        inAlloc.destroy();
        outAlloc.destroy();
        blur.destroy();
        rs.destroy();
        return outBmp;
    }
}
