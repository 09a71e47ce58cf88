/*
 * Draws a ring-shaped progress indicator: a background arc in one color, with a progress arc over
 * it whose color blends from a start color to an end color along its length. Colors, stroke width,
 * angles, starting progress and animation come from XML attributes and can change later through
 * setColors and setProgress. onMeasure sets the arc bounds that both draw methods use, so a
 * measure pass must come before drawing. When animation is on, onDraw moves a separate displayed
 * value toward progress, one step per frame.
 */
package com.seltaren.weather.forecast.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import cc.wolf.weather.R;

public class CircleProgressView extends View {
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public Paint capPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Degrees of sweep per progress percent, e.g. 3.6 for the default 360 sweep, so 50 percent
     * covers 180 degrees.
     */
    public float degreesPerPercent;
    public int measuredHeight;
    public int measuredWidth;
    public int progress;
    /**
     * Progress value actually drawn; onDraw moves it toward progress.
     */
    public int animatedProgress = 0;
    public boolean animated; // 是否有动画的进度

    // 颜色定义
    public int endColor;
    public final int emptyColor = Color.WHITE;
    public int ringColor;
    public int startColor;

    // 角度定义
    public final int defaultStartAngle = -90;      // 默认起始角度
    public final int fullSweepAngle = 360;         // 默认绘制角度
    public int startAngle;         // 起始角度
    public int sweepAngle;         // 绘制角度
    public RectF arcBounds;        // 圆弧的边界
    public float strokeWidth;      // 笔触大小

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their styleable names. If no end color is given it
        // falls back to the start color, which draws a flat, single-colored arc.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        this.startColor = ta.getColor(R.styleable.CircleProgressView_startColor, emptyColor);
        this.endColor = ta.getColor(R.styleable.CircleProgressView_endColor, startColor);
        this.ringColor = ta.getColor(R.styleable.CircleProgressView_ringColor, emptyColor);
        this.progress = ta.getInt(R.styleable.CircleProgressView_progress, 0);
        this.strokeWidth = ta.getDimension(R.styleable.CircleProgressView_ringWidth, 0.f);
        this.startAngle = ta.getInt(R.styleable.CircleProgressView_startAngle, defaultStartAngle);
        this.sweepAngle = ta.getInt(R.styleable.CircleProgressView_sweepAngle, fullSweepAngle);
        this.animated = ta.getBoolean(R.styleable.CircleProgressView_animated, false);
        ta.recycle();

        // Computed once here, so it follows only the sweep read from attributes.
        degreesPerPercent = (float) (sweepAngle / 100.0);

        ringPaint.setStyle(Paint.Style.STROKE);
        // The background ring has flat ends, while the progress pieces below use round caps.
        ringPaint.setStrokeCap(Paint.Cap.BUTT);
        ringPaint.setStrokeWidth(strokeWidth);

        capPaint.setStyle(Paint.Style.STROKE);
        capPaint.setStrokeCap(Paint.Cap.ROUND);
        capPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 绘制底部进度
     */
    public final void drawBackgroundArc(Canvas canvas) {
        ringPaint.setColor(ringColor);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, ringPaint);
    }

    /**
     * 绘制进度
     */
    public final void drawProgressArc(Canvas canvas) {
        // The arc is built from one piece per whole degree, each 2 degrees long so neighbors
        // overlap, and each colored by its position. At 50 percent of a 360 sweep there are 180
        // pieces, and the piece at i = 90 gets the midpoint color. At zero progress the loop never
        // runs, so the division by progressAngle is never reached.
        int progressAngle = (int) (animatedProgress * degreesPerPercent);
        for (int i = 0; i < progressAngle; i++) {
            capPaint.setColor(interpolateColor((float) i / progressAngle, startColor, endColor));
            canvas.drawArc(arcBounds, startAngle + i, 2, false, capPaint);
        }
    }

    /**
     * 获取渐变色
     *
     * @param fraction   要绘制角度的百分比
     * @param startValue 起始色
     * @param endValue   结束色
     */
    public int interpolateColor(float fraction, int startValue, int endValue) {
        // Only values above 1 are clamped. Each channel moves linearly, e.g. red 0 to 200 at
        // fraction 0.5 gives 100.
        if (fraction > 1)
            fraction = 1;
        int startA = Color.alpha(startValue);
        int startR = Color.red(startValue);
        int startB = Color.blue(startValue);
        int startG = Color.green(startValue);

        int endA = Color.alpha(endValue);
        int endR = Color.red(endValue);
        int endB = Color.blue(endValue);
        int endG = Color.green(endValue);

        return Color.argb(
                (int) (startA + (endA - startA) * fraction),
                (int) (startR + (endR - startR) * fraction),
                (int) (startG + (endG - startG) * fraction),
                (int) (startB + (endB - startB) * fraction)
        );
    }

    /**
     * 设置颜色
     *
     * @param ringColor  底部颜色
     * @param startColor 起始颜色
     * @param endColor   结束颜色
     */
    public void setColors(int ringColor, int startColor, int endColor) {
        // The arguments are color resource ids, not color values; they are resolved here before
        // the redraw.
        this.ringColor = getResources().getColor(ringColor);
        this.startColor = getResources().getColor(startColor);
        this.endColor = getResources().getColor(endColor);
        invalidate();//重新绘制
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without animation the arc jumps straight to progress. With animation it grows by 1
        // percent per frame, and each frame schedules the next until it reaches progress; a lower
        // progress is shown at once.
        if (!this.animated || this.animatedProgress > this.progress) {
            this.animatedProgress = this.progress;
        }
        drawBackgroundArc(canvas); //绘制底部背景进度条弧线
        drawProgressArc(canvas); //绘制进度
        // Each frame draws the value from before this increment, so going from 0 to 30 takes 31
        // frames, the last one at exactly 30.
        if (animatedProgress < progress) {
            animatedProgress++;
            postInvalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();

        // 绘制弧线的边界矩形区域
        final float inset = strokeWidth / 2f;
        arcBounds = new RectF(
                getPaddingLeft() + inset,
                getPaddingTop() + inset,
                measuredWidth - inset - getPaddingRight(),
                measuredHeight - inset - getPaddingBottom()
        );
    }

    /**
     * 设置进度
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // No clamping happens here; the range is only an annotation that lint checks.
        this.progress = progress;
        invalidate();
    }
}
