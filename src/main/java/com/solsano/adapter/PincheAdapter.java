/*
 * Shows one text line per car-sharing entry, inflating pinche_item only when no recycled view is
 * offered.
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
 * 拼车列表：每行一条。
 */
public class PincheAdapter extends BaseAdapter {
	private List<String> datas;
	private Context context;

	public PincheAdapter(List<String> datas, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the root layout parameters in pinche_item are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.pinche_item, null);
		}
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		// The row text is set on every bind, so a recycled row never keeps old text.
		tvContent.setText(datas.get(position));
		return convertView;
	}
}
