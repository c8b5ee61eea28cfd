/*
 * A TextView that always reports itself as focused, so the marquee scrolling that TextView runs
 * only for focused views can run without real focus.
 */
package com.jalrito.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 实现跑马灯效果
 * 
 * 
 */
public class MoveTextView extends TextView {

	public MoveTextView(Context context) {
		super(context);
	}

	public MoveTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoveTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
