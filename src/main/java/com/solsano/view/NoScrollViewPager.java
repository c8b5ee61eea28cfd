/*
 * A ViewPager whose finger swipes can be switched off with setNoScroll(true); while off it neither
 * intercepts nor handles touches, leaving them to children or the parent, but setCurrentItem still
 * changes pages.
 */
package com.solsano.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager(setCurrentItem仍可切页)
 */
public class NoScrollViewPager extends ViewPager {
	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return !noScroll && super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return !noScroll && super.onInterceptTouchEvent(arg0);
	}
}
