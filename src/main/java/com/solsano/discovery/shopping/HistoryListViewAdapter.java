/*
 * Adapts a list of Address records to rows of the gift exchange item layout, showing consignee,
 * contact, a joined address line and a default-marker icon. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag. It then rebinds every field and the edit icon's click
 * handler for the current position. Tapping the edit icon opens NewReceivingAddress with the
 * tapped Address and a flag of "1".
 */
package com.solsano.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.Address;
import com.solsano.tyzx.R;

import java.io.Serializable;
import java.util.List;

public class HistoryListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept as the caller's list object itself, so count and items follow whatever that list holds
	 * when the adapter is asked.
	 */
	private List<Address> mMessageItems;
	private Context context;

	public HistoryListViewAdapter(Context context, List<Address> mMessageItems) {
		mInflater = LayoutInflater.from(context);
		this.mMessageItems = mMessageItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id names a different address if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and have their child views looked up; recycled rows already
		// carry their ViewHolder in the tag.
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.discovery_shopping_gift_exchange_item, null);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		Address add = mMessageItems.get(position);
		// is_default must be non-null here; "Y" shows the dui icon and any other value shows dui4.
		// Both branches set an icon because a recycled row would otherwise keep the icon of the
		// address it showed before.
		if(add.getIs_default().equals("Y")){
			holder.icon.setImageResource(R.drawable.dui);
		}else{
			holder.icon.setImageResource(R.drawable.dui4);
		}
		holder.ren.setText(add.getConsignee());
		holder.contact.setText(add.getContact());
		// The parts are joined with no separator, so province "A", city "B", area "C" and detailed
		// "D" display as "ABCD".
		holder.msg.setText(add.getProvince()+add.getCity()+add.getArea()+add.getDetailed());
		// A new listener is set on every bind, so a recycled row's edit icon opens the address now
		// at this position rather than the one it showed earlier.
		holder.lv_editor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context,
						NewReceivingAddress.class).putExtra("address", (Serializable)mMessageItems.get(position)).putExtra("flag", "1"));
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView ren;
		public TextView contact;
		public TextView msg;
		public ImageView lv_editor;

		ViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.icon);
			lv_editor = (ImageView) view.findViewById(R.id.lv_editor);
			msg = (TextView) view.findViewById(R.id.msg);
			ren = (TextView) view.findViewById(R.id.address_shouhuoren);
			contact = (TextView) view.findViewById(R.id.address_contact);
		}
	}

}
