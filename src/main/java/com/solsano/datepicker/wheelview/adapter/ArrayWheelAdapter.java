/*
 * Wheel adapter over an array that makes each item a centred, single-line grey TextView showing
 * its toString(). Empty rows use the same styling with no text. A cached TextView is restyled and
 * reused, and any other view is replaced with a new one.
 */
package com.solsano.datepicker.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以数组为数据的滚轮适配器，每项显示为一行居中的文字。
 * @param <T> 元素类型，显示其 toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context context;
	private final T[] items;
	private int textSize = 16;
	private final DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** 文字大小（sp） */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected CharSequence getItemText(int index) {
		T item = items[index];
		// Null elements show as empty text. The array is indexed directly, so a subclass built
		// with a null array must override both this method and getItemsCount.
		return item == null ? "" : item.toString();
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText("");
		return view;
	}

	private TextView textView(View cachedView) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		// The size is read whenever a row is built, so setTextSize only affects rows built
		// afterwards.
		view.setTextSize(textSize);
		view.setTextColor(0xFF333333);
		view.setSingleLine();
		// Padding is 8 dp on every side, which is 16 px at density 2.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
