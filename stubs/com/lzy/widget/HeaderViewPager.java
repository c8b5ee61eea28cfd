// Stand-in for HeaderViewPager (com.lzy.widget): a vertical layout whose first child (the header) scrolls away before the current page's list scrolls.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

    private final HeaderScrollHelper mHelper = new HeaderScrollHelper();
    private float mLastY;
    private boolean mDragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        mHelper.setCurrentScrollableContainer(container);
    }

    private int maxY() {
        View header = getChildAt(0);
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /** The pages get the full height; the header sits above them and is scrolled off. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = mLastY - e.getY();
            mDragging = Math.abs(dy) > 8 && ((dy > 0 && getScrollY() < maxY()) || (dy < 0 && getScrollY() > 0 && mHelper.isTop()));
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The header only follows the finger here and stops where it is let go, with no fling
        // afterward, unlike the library, which keeps scrolling with the release velocity.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int y = (int) (getScrollY() + mLastY - e.getY());
            scrollTo(0, Math.max(0, Math.min(maxY(), y)));
            mLastY = e.getY();
        }
        return true;
    }
}
