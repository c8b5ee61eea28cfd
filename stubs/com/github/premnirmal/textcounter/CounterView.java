// Stand-in for TextCounter (com.github.premnirmal.textcounter): a TextView that counts from a start value to an end value.
package com.github.premnirmal.textcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class CounterView extends TextView {

    private boolean mAutoFormat;
    private float mStart, mEnd, mIncrement = 1f, mCurrent;
    private long mInterval = 5;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mCurrent = mIncrement > 0 ? Math.min(mEnd, mCurrent + mIncrement) : mEnd;
            show(mCurrent);
            if (mCurrent < mEnd) {
                postDelayed(this, mInterval);
            }
        }
    };

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFormat(boolean autoFormat) {
        mAutoFormat = autoFormat;
    }

    public void setStartValue(float startValue) {
        mStart = startValue;
    }

    public void setEndValue(float endValue) {
        mEnd = endValue;
    }

    public void setIncrement(float increment) {
        mIncrement = increment;
    }

    public void setTimeInterval(long timeInterval) {
        mInterval = timeInterval;
    }

    private void show(float value) {
        setText(mAutoFormat ? new DecimalFormat("0.00").format(value) : String.valueOf(value));
    }

    /** Shows the start value, then steps by the increment every interval until the end value. */
    public void start() {
        removeCallbacks(mStep);
        mCurrent = mStart;
        show(mCurrent);
        if (mCurrent < mEnd) {
            postDelayed(mStep, mInterval);
        } else {
            show(mEnd);
        }
    }
}
