/*
 * Gives single-choice behaviour to RadioButtons at any depth under this layout. After inflation,
 * bind walks the whole tree once, records a button already checked and attaches a listener to each
 * button; when one becomes checked, uncheck clears every other button in the tree and the group's
 * listener receives the new id. Buttons added after inflation are not bound.
 */
package com.solsano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit inside nested layouts (rows of choices): checking one
 * unchecks the others anywhere below this group.
 */
public class MyRadioGroup extends LinearLayout {
	/**
	 * Id of the checked button, -1 when none; if several start checked in the layout, the last one
	 * found in the walk wins.
	 */
	private int mCheckedId = -1;
	/**
	 * Set while uncheck runs so the listeners fired by its setChecked(false) calls return at once.
	 */
	private boolean mProtect;
	private OnCheckedChangeListener mListener;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bind(this);
	}

	private void bind(View v) {
		if (v instanceof RadioButton) {
			RadioButton rb = (RadioButton) v;
			if (rb.isChecked()) {
				mCheckedId = rb.getId();
			}
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (mProtect || !isChecked) {
						return;
					}
					mProtect = true;
					uncheck(MyRadioGroup.this, button.getId());
					mProtect = false;
					mCheckedId = button.getId();
					if (mListener != null) {
						mListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
					}
				}
			});
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				bind(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private void uncheck(View v, int keep) {
		if (v instanceof RadioButton) {
			// Buttons are told apart by id, so any button sharing the kept id stays checked.
			if (v.getId() != keep) {
				((RadioButton) v).setChecked(false);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				uncheck(((ViewGroup) v).getChildAt(i), keep);
			}
		}
	}
}
