/*
 * Shows bills in the platform's two-line list layout, with the bill name and period on top and the
 * amount and paid state below. ArrayAdapter owns the list and does the inflating and recycling.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.Bill_data;

import java.util.List;

/**
 * 预缴费账单行：账单名称、所属期，金额及缴费状态
 */
public class PrePaymentAdapter extends ArrayAdapter<Bill_data> {

	public PrePaymentAdapter(List<Bill_data> list, Context context) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row and writes the bill's toString into text1,
		// which the next lines overwrite.
		View view = super.getView(position, convertView, parent);
		// Only "Y" counts as paid; any other value, null included, shows "未缴". Example: amount
		// "120" with "Y" shows "￥120  已缴".
		Bill_data bill = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(bill.getBill_name() + "  " + bill.getBill_data());
		((TextView) view.findViewById(android.R.id.text2)).setText("￥" + bill.getAmount() + ("Y".equals(bill.getIs_paid()) ? "  已缴" : "  未缴"));
		return view;
	}
}
