/*
 * Shows one EditText per entry of the caller's list, with a hint giving its option number. Each
 * edit is written back into that list at the same position, so the caller reads the typed options
 * from the list it passed in.
 */
package com.solsano.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.List;

/**
 * The option rows of a new vote: one input per entry of the list, whose text it keeps.
 */
public class FabuToupiaoAdapter extends BaseAdapter {
	private List<String> datas;
	private Context context;

	public FabuToupiaoAdapter(List<String> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh EditText on every call means no recycled view carries another row's text or
		// watcher.
		EditText editText = new EditText(context);
		// Option numbering is one-based, e.g. position 0 shows 选项1.
		editText.setHint("选项" + (position + 1));
		editText.setText(datas.get(position));
		// The text is set before the watcher is attached, so filling the field does not write
		// back.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writes back by position, so the list must not be reordered or shortened while
				// these views are shown.
				datas.set(position, s.toString());
			}
		});
		return editText;
	}
}
