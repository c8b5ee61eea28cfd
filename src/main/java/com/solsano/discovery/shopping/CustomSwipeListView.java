/*
 * A plain ListView subclass that forwards the two standard constructors; the one taking an
 * AttributeSet is what lets layouts inflate it.
 */
package com.solsano.discovery.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可侧滑的列表（兑换地址列表用）
 */
public class CustomSwipeListView extends ListView {

	public CustomSwipeListView(Context context) {
		super(context);
	}

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
