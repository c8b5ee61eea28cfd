/*
 * Fills the last level of a filter popup: a name and a tick per ShopListPopupWindow item. A
 * ViewHolder on each row's tag keeps both views. The selected item gets the theme colour and a
 * visible tick; the others get the normal font colour and no tick. The caller sets the flags and
 * calls notifyDataSetChanged.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.ShopListPopupWindow;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * Last level of a merchant filter popup (sub-category, district, sort order): the chosen row gets the
 * theme colour and a tick.
 */
public class PopItemNoAdapter extends BaseAdapter {
	private List<ShopListPopupWindow> list;
	private Context context;

	public PopItemNoAdapter(List<ShopListPopupWindow> list, Context context) {
		this.list = list;
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_list_item_no, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.check = (ImageView) convertView.findViewById(R.id.img_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopListPopupWindow item = list.get(position);
		holder.name.setText(item.getName());
		// Colour and tick are set in both cases on every bind, so a recycled row never keeps the
		// previous item's selection.
		holder.name.setTextColor(context.getResources().getColor(item.isSelect() ? R.color.solsano : R.color.font));
		// GONE, not INVISIBLE, so unselected rows give the tick's space to the name.
		holder.check.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView check;
	}
}
