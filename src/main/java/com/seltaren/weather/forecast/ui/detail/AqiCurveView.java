/*
 * Draws a list of AQI values as a smooth curve with a tinted area beneath it. Each point has a
 * ringed dot and an "AQI:n" label. setData stores the values and clears the cached points. The
 * next onDraw maps the values to points using the current view size, builds a Catmull-Rom style
 * Bézier path through them and draws the fill, line, dots and labels. Points are then reused until
 * setData is called again. Fewer than two values draw nothing.
 */
package com.seltaren.weather.forecast.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.util.DisplayUtils;

public class AqiCurveView extends View {

    /**
     * Set by setData; this class does not read it.
     */
    public int dataSize;   //数据量
    public Context context;

    public Paint dotPaint;     //数据点画笔
    public Paint fillPaint;    //填充区域画笔
    public Paint textPaint;    //AQI文字画笔
    public int pointRadius;    //数据点半径
    public int textSize;       //AQI文字大小

    public List<Integer> values;              //AQI值
    /**
     * Starts as an empty list from initPaints; setData sets it to null so that onDraw rebuilds it.
     */
    public List<PointF> points;            //数据点对应的坐标点
    public Path fillPath;           // 复用的填充区域Path

    public AqiCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public AqiCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    public AqiCurveView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Splits the width into one equal column per value, centres each point in its column and
     * scales y between min and max. The maximum sits at viewPadding from the top and the minimum
     * at textPadding above the bottom. With width 400 and values 50, 80, 100, 60: xLength is 100,
     * x is 50, 150, 250, 350, and 100 gets y = viewPadding. Equal values give a range of 1, so all
     * points sit at the bottom position.
     */
    private List<PointF> getDisplayPoint() {
        List<PointF> points = new ArrayList<>();
        int width = getWidth();
        int height = getHeight();

        float viewPadding = DisplayUtils.dp2px(context, 22);
        float textPadding = DisplayUtils.dp2px(context, 14);

        int maxVal = values.get(0);
        int minVal = values.get(0);
        for (int val : values) {
            maxVal = Math.max(maxVal, val);
            minVal = Math.min(minVal, val);
        }
        float valLength = maxVal - minVal;
        // Avoids a divide by zero when all values are equal.
        if (valLength == 0) valLength = 1;

        int count = values.size();
        float xLength = ((float) width) / count;
        float displayHeight = height - viewPadding - textPadding;
        for (int i = 0; i < count; i++) {
            float x;
            float y;
            x = (i * xLength) + (xLength / 2);
            y = (1 - (values.get(i) - minVal) / valLength) * displayHeight + viewPadding;
            points.add(new PointF(x, y));
        }
        return points;
    }

    /**
     * Each segment from p1 to p2 uses control points one sixth of the neighbour-to-neighbour
     * distance along the local tangent, so the curve passes through every point. At the ends, the
     * missing neighbour is replaced by the endpoint itself. The list must not be empty, since the
     * first point is read unconditionally.
     */
    public final Path buildCurvePath(List<PointF> points) {
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);

        // 贝塞尔曲线算法(Catmull-Rom样条转贝塞尔)
        for (int i = 0; i < points.size() - 1; i++) {
            PointF p0 = i - 1 >= 0 ? points.get(i - 1) : points.get(i);
            PointF p1 = points.get(i);
            PointF p2 = points.get(i + 1);
            PointF p3 = i + 2 < points.size() ? points.get(i + 2) : p2;

            float cp1x = p1.x + (p2.x - p0.x) / 6f;
            float cp1y = p1.y + (p2.y - p0.y) / 6f;

            float cp2x = p2.x - (p3.x - p1.x) / 6f;
            float cp2y = p2.y - (p3.y - p1.y) / 6f;

            path.cubicTo(cp1x, cp1y, cp2x, cp2y, p2.x, p2.y);
        }
        return path;
    }

    public final void initPaints() {
        fillPath = new Path();

        // 初始化填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ARGB colour with a partial alpha, so the area under the curve shows the same green as
        // the line, tinted.
        fillPaint.setColor(0x2E6DDE60);
        fillPaint.setStyle(Paint.Style.FILL);

        // 初始化数据点画笔
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF6DDE60);

        // 初始化文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textSize = DisplayUtils.sp2px(context, 12);
        textPaint.setTextSize(textSize);

        //数据点半径
        pointRadius = DisplayUtils.dp2px(context, 3);

        // Left empty rather than null, so nothing is computed until setData sets it to null.
        points = new ArrayList<>();
    }

    /**
     * 主要绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (values == null || values.size() < 2) return;
        // Points are computed lazily here because the width and height are only known after
        // layout.
        if (points == null) {
            points = getDisplayPoint();
        }

        int height = getHeight();
        int width = getWidth();

        // 计算曲线路径
        Path path = buildCurvePath(points);

        // 复用Path构建填充区域
        fillPath.reset();
        fillPath.set(path);
        // The fill closes straight down from the last point to the bottom edge, across, and back
        // up under the first point.
        fillPath.lineTo(points.get(points.size() - 1).x, height);
        fillPath.lineTo(points.get(0).x, height);
        fillPath.close();

        // 绘制填充区域
        canvas.drawPath(fillPath, fillPaint);

        // 绘制曲线
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF6DDE60);
        linePaint.setStrokeWidth(DisplayUtils.dp2px(context, 1.5f));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path, linePaint);

        // 绘制数据点和AQI
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(DisplayUtils.dp2px(context, 1));

        // Each dot is drawn twice, filled green and then with a white ring of the same radius.
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            // 数据点
            canvas.drawCircle(point.x, point.y, pointRadius, dotPaint);
            canvas.drawCircle(point.x, point.y, pointRadius, strokePaint);

            // AQI文字
            String text = "AQI:" + values.get(i);
            float textWidth = textPaint.measureText(text);
            // The label is centred on the point and placed 7dp above its centre.
            canvas.drawText(text, point.x - textWidth / 2, point.y - DisplayUtils.dp2px(context, 7), textPaint);
        }

    }

    /**
     * The height is fixed at 100dp whatever the parent asks; the width is taken from the spec's
     * size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredHeight = DisplayUtils.dp2px(context, 100);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, desiredHeight);
    }

    /**
     * A null list or one with a single value makes onDraw return early. Clearing points makes the
     * next draw recompute them for the new values.
     */
    public void setData(List<Integer> values) {
        this.values = values;
        dataSize = values == null ? 0 : values.size();
        points = null;
        invalidate();
    }

}
