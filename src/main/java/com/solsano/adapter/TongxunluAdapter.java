/*
 * Shows contacts in the platform's two-line list layout: the contact name on top, the phone number
 * below. ArrayAdapter owns the list and does the inflating and recycling.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean;

import java.util.List;

/**
 * 通讯录联系人行：联系人和电话
 */
public class TongxunluAdapter extends ArrayAdapter<ContactsListBean> {

	public TongxunluAdapter(List<ContactsListBean> list, Context context) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView reuses or inflates the row and puts toString into text1, which is then
		// overwritten with the contact name.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getContacts());
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getPhone());
		return view;
	}
}
