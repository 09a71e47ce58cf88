// Stand-in for mmin18's RealtimeBlurView: instead of blurring what lies behind, it darkens it more the larger the radius.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    /** Radius at which the overlay reaches its full strength. */
    private static final float MAX_RADIUS = 25f;
    private static final int MAX_ALPHA = 0x99;

    private float blurRadius;

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        if (blurRadius != radius) {
            blurRadius = radius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float strength = Math.max(0f, Math.min(blurRadius, MAX_RADIUS)) / MAX_RADIUS;
        int alpha = Math.round(strength * MAX_ALPHA);
        if (alpha > 0) {
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        }
    }
}
