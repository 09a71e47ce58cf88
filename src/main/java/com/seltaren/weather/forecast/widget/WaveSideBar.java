/*
 * Slot size is recomputed from the current height and item count on every draw and touch, so a
 * resize or setIndexItems takes effect at once. Selection is only a highlight held while the bar
 * is touched.
 */
package com.seltaren.weather.forecast.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of the city list. It draws its entries top to bottom, each in an equal slot,
 * and tells the listener which entry the finger is on while it is touched or dragged.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexItems = new String[0];
    private int selected = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 sp converted to pixels with scaledDensity, so the text follows the user's font scale.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexItems(String... items) {
        indexItems = items;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    /**
     * Clamping the count to 1 avoids dividing by zero; a 540 px height with 10 px padding top and
     * bottom and 26 items gives 20 px slots.
     */
    private float slotHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, indexItems.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = slotHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setFakeBoldText(i == selected);
            // ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline to centre the glyphs in the slot.
            float y = getPaddingTop() + slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(indexItems[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y = 75 with 10 px padding and 20 px slots gives 3.25, truncated to 3; the next
                // line clamps drags past either end.
                int index = (int) ((event.getY() - getPaddingTop()) / slotHeight());
                index = Math.max(0, Math.min(indexItems.length - 1, index));
                // The listener fires only when the finger enters a new slot, not on every move
                // event.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears the highlight without calling the listener.
                selected = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
