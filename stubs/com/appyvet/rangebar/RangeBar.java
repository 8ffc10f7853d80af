/*
 * Stand-in for the range bar library's view (the library is not served): a bar of ticks from
 * tickStart to tickEnd with two pins. It draws the bar and the pins with their labels (through the
 * formatter), and a touch moves the nearer pin to the touched tick and tells the listener the new
 * pin indices and tick values.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private int leftIndex;
    private int rightIndex;
    private boolean movingLeftPin;
    private IRangeBarFormatter formatter;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(4 * density);
        resetPins();
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        resetPins();
    }

    public void setFormatter(IRangeBarFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int lastIndex() {
        return Math.max(0, Math.round((tickEnd - tickStart) / tickInterval));
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = lastIndex();
        invalidate();
    }

    /** The tick value at an index; whole values are written without a fraction, e.g. "30". */
    private String value(int index) {
        float value = tickStart + index * tickInterval;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private float margin() {
        return 16 * density;
    }

    private float x(int index) {
        float width = getWidth() - 2 * margin();
        return margin() + (lastIndex() == 0 ? 0 : width * index / lastIndex());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(margin(), y, getWidth() - margin(), y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(x(leftIndex), y, x(rightIndex), y, paint);
        // The left pin's label stands above the bar and the right pin's below, so they never
        // cover each other.
        drawPin(canvas, leftIndex, y, y - 14 * density);
        drawPin(canvas, rightIndex, y, y + 26 * density);
    }

    private void drawPin(Canvas canvas, int index, float y, float labelBaseline) {
        canvas.drawCircle(x(index), y, 8 * density, paint);
        String label = formatter == null ? value(index) : formatter.format(value(index));
        float half = paint.measureText(label) / 2;
        float labelX = Math.max(half, Math.min(getWidth() - half, x(index)));
        canvas.drawText(label, labelX - half, labelBaseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * margin();
        int index = width <= 0 ? 0 : Math.round((event.getX() - margin()) / width * lastIndex());
        index = Math.max(0, Math.min(lastIndex(), index));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float toLeft = Math.abs(event.getX() - x(leftIndex));
            float toRight = Math.abs(event.getX() - x(rightIndex));
            movingLeftPin = toLeft < toRight || (toLeft == toRight && index < leftIndex);
        }
        int left = movingLeftPin ? Math.min(index, rightIndex) : leftIndex;
        int right = movingLeftPin ? rightIndex : Math.max(index, leftIndex);
        if (left != leftIndex || right != rightIndex) {
            leftIndex = left;
            rightIndex = right;
            invalidate();
            if (listener != null) {
                listener.onRangeChangeListener(this, leftIndex, rightIndex, value(leftIndex), value(rightIndex));
            }
        }
        return true;
    }
}
