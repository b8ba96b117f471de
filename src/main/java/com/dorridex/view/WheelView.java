/*
 * Draws a wheel of items from an ArrayWheelAdapter and moves the selection by touch. onTouchEvent
 * feeds finger movement to drag, which keeps offset under one row and turns whole rows into
 * setCurrentItem calls; onDraw places rows around the middle shifted by offset. setCurrentItem
 * wraps or clamps the index and tells the registered listeners only when it changes. Release snaps
 * offset to the nearest row.
 */
package com.dorridex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the current item in the middle and a few neighbours above and below.
 * Dragging up or down moves the current item by whole rows.
 */
public class WheelView extends View {
    /**
     * Sets only the preferred height; onDraw fills whatever height the view gets.
     */
    private static final int VISIBLE_ROWS = 5;

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    // Part of a row the finger has dragged the items by; positive means down
    private float offset = 0;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
        // For example, 20sp at density 2 is 40 pixels of text, so a row is 80 pixels and five rows
        // ask for 400.
        rowHeight = paint.getTextSize() * 2;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Keeps the selection inside the new item count; with no items, min gives -1 and max turns
        // that into 0.
        currentItem = Math.max(0, Math.min(currentItem, itemCount() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap when cyclic and are clamped otherwise; ignored without items. */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // For example, with 5 items and cyclic on, -1 becomes 4 and 7 becomes 2; without cyclic, 7
        // is clamped to 4.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Listeners are called from a copy, so one may add a listener while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets the parent's height limits win over five rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Ascent is negative, so this half-sum moves the baseline until the text is centred on the
        // row's middle.
        float textShift = (paint.descent() + paint.ascent()) / 2;
        // Rows needed to cover half the height plus one, so rows sliding in while dragging are
        // drawn; for example, height 400 and row 80 give 2 + 1 = 3.
        int half = (int) (getHeight() / rowHeight / 2) + 1;
        for (int k = -half; k <= half && count > 0; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text != null) {
                paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(text, centerX, centerY + k * rowHeight + offset - textShift, paint);
            }
        }
        // Lines marking the selected row
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel pass touches on.
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drag(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearest row
                drag(Math.abs(offset) >= rowHeight / 2 ? Math.signum(offset) * rowHeight - offset : -offset);
                break;
        }
        return true;
    }

    /** Moves the items by dy pixels; each whole row passed changes the current item by one. */
    private void drag(float dy) {
        offset += dy;
        // The cast truncates toward zero, so both directions act alike; for example, offset -170
        // gives rows -2 with -10 left, and the item index rises by 2.
        int rows = (int) (offset / rowHeight);
        offset -= rows * rowHeight;
        // Dragging down brings earlier items to the middle
        setCurrentItem(currentItem - rows);
        // Without cyclic, the wheel cannot show space before the first item or after the last;
        // setCurrentItem has already clamped the index.
        if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == itemCount() - 1 && offset < 0))) {
            offset = 0;
        }
        invalidate();
    }
}
