/*
 * Fills contact_item rows with each Contact's display name, number and photo, reusing the row view
 * the list passes back. Positions double as item ids, so ids follow list order.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.DBbean.Contact;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 通讯录列表：头像、姓名、号码
 */
public class Contact2Adapter extends BaseAdapter {
	private Context context;
	private List<Contact> list;

	public Contact2Adapter(Context context, List<Contact> list) {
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
		// A row is inflated only when none is recycled. Its child views are looked up on every
		// call because no holder is stored.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
		Contact c = list.get(position);
		((TextView) convertView.findViewById(R.id.contact_name)).setText(c.getDisplayName());
		((TextView) convertView.findViewById(R.id.contact_phone)).setText(c.getNumber());
		ImageView head = (ImageView) convertView.findViewById(R.id.contact_head);
		// Both branches set an image, so a recycled row never keeps the previous contact's photo.
		// Contacts without a photo get the launcher icon.
		if (c.getPhoto() != null)
			head.setImageBitmap(c.getPhoto());
		else
			head.setImageResource(R.drawable.ic_launcher);
		return convertView;
	}
}
