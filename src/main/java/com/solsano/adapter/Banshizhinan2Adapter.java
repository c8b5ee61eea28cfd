/*
 * Shows each guide item's article title in a one-line platform list row.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.BanshizhinanBean.ReturnDataBean.GuideListBean;

import java.util.List;

/**
 * 办事指南右侧文章标题
 */
public class Banshizhinan2Adapter extends ArrayAdapter<GuideListBean> {

	public Banshizhinan2Adapter(List<GuideListBean> list, Context context) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or recycles simple_list_item_1, whose root is a TextView, so the
		// cast holds. The text super sets is then replaced with the title.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getArticle_title());
		return tv;
	}
}
