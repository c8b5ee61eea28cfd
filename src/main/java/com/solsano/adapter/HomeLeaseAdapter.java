/*
 * Shows each string in the list as the title of an inflated homelease_item row, reusing the
 * recycled row the list passes in. Positions double as ids.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.List;

/**
 * Rows of the house rent/sale list: one listing per entry.
 */
public class HomeLeaseAdapter extends BaseAdapter {
	private List<String> datas;
	private Context context;

	public HomeLeaseAdapter(List<String> datas, Context context) {
		this.datas = datas;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A row is inflated only when none is recycled. The title is rewritten on every call, so a
		// reused row shows the current entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.homelease_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(datas.get(position));
		return convertView;
	}
}
