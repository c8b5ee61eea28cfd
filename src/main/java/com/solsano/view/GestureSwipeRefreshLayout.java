/*
 * Lets the refresh layout intercept a gesture only until it is judged horizontal: once a move
 * passes the touch slop and is wider than tall, the rest of that gesture is left to the children.
 * Each down resets the judgement, and up or cancel clears it.
 */
package com.solsano.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that only takes vertical drags, so horizontal swipes of the banners and pagers
 * inside it stay with them.
 */
public class GestureSwipeRefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	private float startX;
	private float startY;
	private boolean horizontal;

	public GestureSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public GestureSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = ev.getX();
				startY = ev.getY();
				horizontal = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (horizontal) {
					return false;
				}
				float dx = Math.abs(ev.getX() - startX);
				float dy = Math.abs(ev.getY() - startY);
				// With a slop of 16, a move 20 across and 5 down counts as horizontal, while 10
				// across and 30 down falls through to the refresh logic.
				if (dx > touchSlop && dx > dy) {
					horizontal = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				horizontal = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
