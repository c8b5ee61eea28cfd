/*
 * Renders each category title in the platform's one-line list row and colours the row from the
 * bean's selection flag. The colour is only recomputed in getView, so a changed flag appears after
 * the list redraws.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.BanshizhinanTitleBean;

import java.util.List;

/**
 * 办事指南左侧分类：选中的分类白底高亮
 */
public class Banshizhinan1Adapter extends ArrayAdapter<BanshizhinanTitleBean> {

	public Banshizhinan1Adapter(List<BanshizhinanTitleBean> list, Context context) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getTitle());
		// The background is set on every bind, not only for the selected item, because recycled
		// rows keep the colour of the item they showed before.
		tv.setBackgroundColor(getItem(position).isSelector() ? Color.WHITE : Color.parseColor("#F6F6F6"));
		return tv;
	}
}
