/*
 * Lists report reasons, each with a check mark shown when its flag in isBooleans is true.
 * isBooleans must be index-aligned with datas and at least as long; several rows can be checked at
 * once. A tap flips that row's flag in the caller's list and calls notifyDataSetChanged, which
 * rebinds the rows so the marks follow the flags; the caller reads the chosen reasons from the
 * same list.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.List;

/**
 * Report reasons with a check mark; tapping a row flips its flag (isBooleans, index-aligned).
 */
public class JubaoListAdapter extends BaseAdapter {
	private List<String> datas;
	private Context context;
	/**
	 * Shared with the caller: the click handler writes into it, and that is how the selection gets
	 * back out.
	 */
	private List<Boolean> isBooleans;

	public JubaoListAdapter(List<String> datas, Context context, List<Boolean> isBooleans) {
		this.datas = datas;
		this.context = context;
		this.isBooleans = isBooleans;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// With a null parent the layout's root layout parameters are not applied, so the row
			// takes the list's defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.jubaolist_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(datas.get(position));
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
		// INVISIBLE rather than GONE keeps the mark's space, so the text does not shift when a row
		// is toggled.
		check.setVisibility(isBooleans.get(position) ? View.VISIBLE : View.INVISIBLE);
		// The listener is replaced on every bind, so a recycled row always toggles the position it
		// shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: flag false becomes true, the redraw then makes iv_check visible; a
				// second tap hides it again.
				isBooleans.set(position, !isBooleans.get(position));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
