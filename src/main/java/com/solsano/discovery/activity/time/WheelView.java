/*
 * Adapts the WheelAdapter and listener types of this package to the datepicker wheel. setAdapter
 * wraps the given adapter in an ArrayWheelAdapter with no array whose count and text come from it
 * on every rebuild. Change listeners are wrapped so they receive this subclass as the wheel.
 */
package com.solsano.discovery.activity.time;

import android.content.Context;
import android.util.AttributeSet;

import com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter;

/**
 * Wheel showing the strings of a {@link WheelAdapter}; the adapter is read live, so a list
 * changed behind it shows on the next redraw.
 */
public class WheelView extends com.solsano.datepicker.wheelview.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final WheelAdapter adapter) {
		setViewAdapter(new ArrayWheelAdapter<String>(getContext(), null) {
			@Override
			public int getItemsCount() {
				// A null adapter yields no items, so getItemText below is never called.
				return adapter == null ? 0 : adapter.getItemsCount();
			}

			@Override
			protected CharSequence getItemText(int index) {
				String item = adapter.getItem(index);
				// A null string from the adapter shows as an empty row.
				return item == null ? "" : item;
			}
		});
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		addChangingListener(new com.solsano.datepicker.wheelview.OnWheelChangedListener() {
			@Override
			public void onChanged(com.solsano.datepicker.wheelview.WheelView wheel, int oldValue, int newValue) {
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
