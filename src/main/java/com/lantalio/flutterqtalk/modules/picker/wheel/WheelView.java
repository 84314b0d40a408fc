package com.lantalio.flutterqtalk.modules.picker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel of text rows that the user drags, the selected row in the middle. The rows are drawn
 * with this TextView's paint and gravity, so its text look is TextView's own.
 */
public class WheelView extends TextView {

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int textLineHeight = -1;
    private int selectedItem;
    /** How far the current drag has moved the rows up, in px. */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(adapter.getIndex());
    }

    public void setCurrentItem(int index) {
        selectedItem = toRow(index);
        dragOffset = 0;
        invalidate();
    }

    /** When cyclic, the rows wrap past either end. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** A row's height in px; 0 or less keeps the height that the font gives. */
    public void setTextLineHeight(int textLineHeight) {
        this.textLineHeight = textLineHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        return Math.max(1, textLineHeight > 0 ? textLineHeight : getLineHeight());
    }

    /** The row that index stands for: wrapped when cyclic, else clamped into the rows. */
    private int toRow(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                if (!cyclic) {
                    float height = rowHeight();
                    dragOffset = Math.max(-selectedItem * height, Math.min(dragOffset, (count() - 1 - selectedItem) * height));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setCurrentItem(selectedItem + Math.round(dragOffset / rowHeight()));
                if (listener != null) {
                    listener.onItemSelected(selectedItem);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        int gravity = Gravity.getAbsoluteGravity(getGravity(), getLayoutDirection());
        float x;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                paint.setTextAlign(Paint.Align.CENTER);
                x = left + width / 2f;
                break;
            case Gravity.RIGHT:
                paint.setTextAlign(Paint.Align.RIGHT);
                x = left + width;
                break;
            default:
                paint.setTextAlign(Paint.Align.LEFT);
                x = left;
        }
        float height = rowHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineInRow;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                baselineInRow = -metrics.ascent;
                break;
            case Gravity.BOTTOM:
                baselineInRow = height - metrics.descent;
                break;
            default:
                baselineInRow = (height - metrics.descent - metrics.ascent) / 2;
        }
        // The row at position p (a row index, or past either end when cyclic) is drawn so that the
        // selected row, less the drag, fills the middle.
        float position = selectedItem + dragOffset / height;
        int half = (int) (getHeight() / height / 2) + 1;
        for (int p = (int) Math.floor(position) - half; p <= (int) Math.ceil(position) + half; p++) {
            if (!cyclic && (p < 0 || p >= count)) {
                continue;
            }
            float top = getHeight() / 2f - height / 2 + (p - position) * height;
            CharSequence text = String.valueOf(adapter.getItem(Math.floorMod(p, count)));
            if (getEllipsize() != null) {
                text = TextUtils.ellipsize(text, paint, width, getEllipsize());
            }
            canvas.drawText(text, 0, text.length(), x, top + baselineInRow, paint);
        }
    }
}
