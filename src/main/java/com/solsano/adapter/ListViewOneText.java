/*
 * Shows one city name per row using bare TextViews built in code, with no layout resource.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.SelectCityBean;

import java.util.List;

/**
 * 每行一个文字（城市名）的列表适配器
 */
public class ListViewOneText extends BaseAdapter {
	private final Context context;
	private final List<SelectCityBean> list;

	public ListViewOneText(Context context, List<SelectCityBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Casting convertView to TextView holds because this adapter has one view type and only
		// ever returns TextViews. New views keep the default text style and padding.
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setText(list.get(position).getCity_name());
		return tv;
	}
}
