/*
 * Shows visibility choices as two-line rows: the name from strs1, the explanation from strs2.
 * Exactly the entry equal to "1" in datas is marked chosen with a tick. A tap writes "1" at that
 * index and clears all the others, then redraws. strs1 and strs2 must be at least as long as
 * datas.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * "Who can see" choices: a name (strs1) and its meaning (strs2) per row; the row whose entry in
 * datas is "1" is the chosen one, and a tap moves the choice.
 */
public class ShuikeyikanAdapter extends BaseAdapter {
	private List<String> datas;
	private Context context;
	private String[] strs1, strs2;

	public ShuikeyikanAdapter(List<String> datas, Context context, String[] strs1, String[] strs2) {
		this.datas = datas;
		this.context = context;
		this.strs1 = strs1;
		this.strs2 = strs2;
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
		// A new row is inflated on every call and convertView is not used, so no stale state can
		// carry over.
		View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		// Only the exact string "1" counts as chosen; empty, null or other values do not.
		boolean chosen = "1".equals(datas.get(position));
		((TextView) view.findViewById(android.R.id.text1)).setText(strs1[position] + (chosen ? " ✓" : ""));
		((TextView) view.findViewById(android.R.id.text2)).setText(strs2[position]);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Single choice: tapping row 2 of 4 leaves datas as ["", "", "1", ""], and the
				// caller reads the choice back from that list.
				for (int i = 0; i < datas.size(); i++) {
					datas.set(i, i == position ? "1" : "");
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
