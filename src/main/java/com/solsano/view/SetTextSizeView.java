/*
 * A custom slider with four labelled stops along a horizontal line and a knob on the selected one.
 * stopX computes each stop's x from the current width, and both onDraw and onTouchEvent use it, so
 * touches match what is drawn at any size. Every touch event moves the knob to the nearest stop,
 * and only lifting the finger reports the index to the listener.
 */
package com.solsano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size slider with four stops (小, 标准, 大, 特大): a tap or drag moves the knob to the
 * nearest stop and reports its index (0 to 3).
 */
public class SetTextSizeView extends View {
    private static final String[] LABELS = {"小", "标准", "大", "特大"};
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Selected stop index, 0 to 3; it is 0 until setDefaultPosition or a touch changes it.
     */
    private int position;
    private OnPointResultListener onPointResultListener;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(density);
        knobPaint.setColor(0xFF009248);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDefaultPosition(int position) {
        // Out-of-range values are clamped, so -1 becomes 0 and 7 becomes 3; the listener is not
        // called here.
        this.position = Math.max(0, Math.min(LABELS.length - 1, position));
        invalidate();
    }

    public void setOnPointResultListener(OnPointResultListener onPointResultListener) {
        this.onPointResultListener = onPointResultListener;
    }

    private float stopX(int index) {
        float margin = 24 * density;
        // Stops are spaced evenly between 24 dp margins: in a 348 px wide view at density 1 they
        // fall at 24, 124, 224 and 324.
        return margin + (getWidth() - 2 * margin) * index / (LABELS.length - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is 64 dp unless the parent fixes or caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line sits 65% down the view, with tick marks and labels above it and a knob of
        // radius 9 dp on the selected stop.
        float lineY = getHeight() * 0.65f;
        canvas.drawLine(stopX(0), lineY, stopX(LABELS.length - 1), lineY, linePaint);
        for (int i = 0; i < LABELS.length; i++) {
            float x = stopX(i);
            canvas.drawLine(x, lineY - 5 * density, x, lineY + 5 * density, linePaint);
            canvas.drawText(LABELS[i], x, lineY - 14 * density, textPaint);
        }
        canvas.drawCircle(stopX(position), lineY, 9 * density, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = 0;
        for (int i = 1; i < LABELS.length; i++) {
            // A strictly smaller distance is needed to switch, so a touch exactly between two
            // stops goes to the lower index.
            if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) {
                nearest = i;
            }
        }
        if (nearest != position) {
            position = nearest;
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && onPointResultListener != null) {
            onPointResultListener.onPointResult(position);
        }
        // Returning true for every event, down included, keeps the following moves and the up
        // coming to this view.
        return true;
    }

    public interface OnPointResultListener {
        void onPointResult(int position);
    }
}
