/*
 * Plots a horizontally scrollable line chart of integer temperatures: each value becomes a point
 * with a dot and a label with a degree suffix, and the points are joined by a smooth curve with a
 * shaded area beneath it. setData stores the list, drops the cached points and asks for a new
 * measure and draw. onMeasure makes the width depend on the item count. onDraw computes the points
 * from the current height on the first draw and reuses them after that, and it draws nothing for
 * fewer than two values.
 */
package com.seltaren.weather.forecast.widget;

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

public class CurveView extends View {

    public Paint textPaint; //温度文本画笔
    public Paint fillPaint; //填充画笔
    public Paint pointPaint; //点画笔
    public Path fillPath; //填充路径
    /**
     * Kept in step with temperatures by setData and used only for the measured width.
     */
    public int dataCount; //数据项数量
    public int pointRadius; // 点的半径
    public int textSize;
    /**
     * Cached point positions, one per temperature in the same order; null means they must be
     * rebuilt.
     */
    public List<PointF> points; //显示点
    public List<Integer> temperatures; //原始数据
    public Context context;
    /**
     * Horizontal space in dp given to each value; both the width and the x positions are based on
     * it.
     */
    public static final int ITEM_WIDTH_DP = 40;

    public CurveView(Context context) {
        super(context);
        this.context = context;
        // 初始化画笔
        initPaints();
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 初始化画笔
        initPaints();
    }

    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化画笔
        initPaints();
    }

    /**
     * 设置数据
     */
    public void setData(List<Integer> temperatures) {
        this.temperatures = temperatures;
        // A null list counts as zero items, so onMeasure falls back to its default width.
        this.dataCount = temperatures == null ? 0 : temperatures.size();
        this.points = null; // 重置点集合，下次绘制时重新计算
        requestLayout(); // 通知布局需要重新测量
        // 刷新绘制
        invalidate();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        fillPath = new Path();

        // 填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0x2EFFA600); // 半透明填充色
        fillPaint.setStyle(Paint.Style.FILL);

        // 点画笔
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(0xFFFFA600); // 橙色点

        // 文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textSize = DisplayUtils.sp2px(context, 11f); // 11sp转为像素
        textPaint.setTextSize(textSize);

        // 点半径
        pointRadius = DisplayUtils.dp2px(context, 4.0F);
        points = new ArrayList<>();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 根据数据项数量计算总宽度
        int itemCount = dataCount > 0 ? dataCount : 24;
        int totalWidth = DisplayUtils.dp2px(context, itemCount * ITEM_WIDTH_DP);
        // 设置测量后的宽度和高度
        setMeasuredDimension(totalWidth, DisplayUtils.dp2px(context, 110.0F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (temperatures == null || temperatures.size() < 2) {
            return; // 数据不足，不绘制
        }
        // 初始化点集合
        if (points == null) {
            points = getDisplayPoint();
        }

        int height = getHeight();
        int bottomPadding = 0;
        // 绘制填充区域
        fillPath.reset();
        // The shaded area starts 16dp left of the first point and rises straight up to its height,
        // so it extends a little past the first dot.
        float firstX = points.get(0).x - DisplayUtils.dp2px(context, 16.0F);
        // 从底部到第一个点
        fillPath.moveTo(firstX, height - bottomPadding);
        fillPath.lineTo(firstX, points.get(0).y);
        fillPath.lineTo(points.get(0).x, points.get(0).y);

        // 使用贝塞尔曲线连接点，形成平滑曲线
        for (int i = 0; i < points.size() - 1; i++) {
            PointF prev = points.get(i);
            PointF current = points.get(i + 1);

            // 以前一个点为控制点，终点取两点的中点
            float controlX = (prev.x + current.x) / 2;

            // 使用二次贝塞尔曲线连接点
            fillPath.quadTo(prev.x, prev.y, controlX, (prev.y + current.y) / 2);
        }
        PointF last = points.get(points.size() - 1);
        PointF secondLast = points.get(points.size() - 2);
        // The last segment uses the midpoint of the last two points as its control and ends on the
        // last point, so the curve meets both end points exactly.
        fillPath.quadTo((secondLast.x + last.x) / 2, (secondLast.y + last.y) / 2, last.x, last.y);
        // 最后一个点到底部
        fillPath.lineTo(points.get(points.size() - 1).x, height - bottomPadding);
        // 闭合路径
        fillPath.lineTo(firstX, height - bottomPadding);
        fillPath.close();

        // 绘制填充区域
        canvas.drawPath(fillPath, fillPaint);

        // 绘制曲线
        Path curvePath = new Path();
        curvePath.moveTo(points.get(0).x, points.get(0).y);

        // 使用贝塞尔曲线连接点，形成平滑曲线
        for (int i = 0; i < points.size() - 1; i++) {
            PointF prev = points.get(i);
            PointF current = points.get(i + 1);

            // 以前一个点为控制点，终点取两点的中点
            float controlX = (prev.x + current.x) / 2;

            // 使用二次贝塞尔曲线连接点
            curvePath.quadTo(prev.x, prev.y, controlX, (prev.y + current.y) / 2);
        }
        curvePath.quadTo((secondLast.x + last.x) / 2, (secondLast.y + last.y) / 2, last.x, last.y);
        // 绘制曲线
        Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(0xFFFFB84D); // 曲线颜色
        curvePaint.setStrokeWidth(DisplayUtils.dp2px(context, 1.5f));
        curvePaint.setStrokeCap(Paint.Cap.ROUND); // 设置线帽为圆形
        curvePaint.setStrokeJoin(Paint.Join.ROUND); // 设置连接处为圆形，使转折处平滑
        canvas.drawPath(curvePath, curvePaint);

        // 绘制点和温度数字
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            // 绘制点
            if (i == 0) {
                pointPaint.setColor(0xFFFFA600); //第一个点显示为橙色
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
                // 绘制白色外圈
                Paint pointOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                pointOutlinePaint.setStyle(Paint.Style.STROKE);
                pointOutlinePaint.setColor(Color.WHITE);
                pointOutlinePaint.setStrokeWidth(DisplayUtils.dp2px(context, 1.5f));
                canvas.drawCircle(point.x, point.y, pointRadius, pointOutlinePaint);
            } else {
                pointPaint.setColor(0xFFFFA600);
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);

            }
            // 绘制温度数字
            String tempText = temperatures.get(i) + "°C";
            float textWidth = textPaint.measureText(tempText);
            // Each label is centered on its point, with its baseline 6dp above the point.
            canvas.drawText(tempText, point.x - textWidth / 2, point.y - DisplayUtils.dp2px(context, 6.0F), textPaint);
        }


    }

    private List<PointF> getDisplayPoint() {
        List<PointF> points = new ArrayList<>();
        int height = getHeight();
        // Each value owns a 40dp column and sits at its center, e.g. index 2 lands at x = 2.5
        // columns.
        float singleWidth = DisplayUtils.dp2px(context, ITEM_WIDTH_DP);

        float topPadding = DisplayUtils.dp2px(context, 24.0F); // 顶部边距
        float bottomPadding = DisplayUtils.dp2px(context, 20.0F); // 底部边距
        int minTemp = temperatures.get(0);
        int maxTemp = temperatures.get(0);

        // 找出最高和最低温度
        for (int temp : temperatures) {
            maxTemp = Math.max(maxTemp, temp);
            minTemp = Math.min(minTemp, temp);
        }
        // Values map linearly, so the highest sits topPadding below the top and the lowest sits
        // bottomPadding above the bottom; with values 10 to 20, a 15 lands in the middle of the
        // band. When all values are equal the range becomes 1, and every point sits at the bottom
        // of the band.
        float tempRange = maxTemp - minTemp; // 温度范围
        if (tempRange == 0) {
            tempRange = 1; // 避免除以零
        }
        // 绘制有效高度（去除顶部和底部边距）
        float drawingHeight = height - topPadding - bottomPadding;
        // 计算每个点的坐标
        for (int i = 0; i < temperatures.size(); i++) {
            float tempRatio = (temperatures.get(i) - minTemp) / tempRange;
            float y = topPadding + drawingHeight * (1 - tempRatio);
            float x = i * singleWidth + singleWidth / 2;
            points.add(new PointF(x, y));
        }
        return points;
    }

}
