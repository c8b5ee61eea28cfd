/*
 * Fills the first level of a filter popup from ShopListPopupWindow items. Each row has a name and
 * an arrow; a ViewHolder on the row's tag keeps both views. The selection and whether a second
 * level exists come from the item flags (isSelect, isHaveTwo). The caller updates those flags and
 * calls notifyDataSetChanged to redraw.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * First level of a merchant filter popup (category or city): the chosen row is white with the
 * theme colour, and rows with a second level show an arrow.
 */
public class PopItemAdapter extends BaseAdapter {
	private List<ShopListPopupWindow> list;
	private Context context;

	public PopItemAdapter(List<ShopListPopupWindow> list, Context context) {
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
		// The holder is created and tagged together with the inflated view, so the else branch can
		// always cast the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.next = (ImageView) convertView.findViewById(R.id.img_next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopListPopupWindow item = list.get(position);
		holder.name.setText(item.getName());
		// Both branches set background and text colour, so a recycled row that was selected before
		// does not keep its highlight.
		if (item.isSelect()) {
			convertView.setBackgroundColor(Color.WHITE);
			holder.name.setTextColor(context.getResources().getColor(R.color.solsano));
		} else {
			// Unselected rows get a fixed non-white background, so the white selected row stands
			// out.
			convertView.setBackgroundColor(Color.parseColor("#F6F6F6"));
			holder.name.setTextColor(context.getResources().getColor(R.color.font));
		}
		// The arrow shows only for items with a second level; GONE frees its space on the other
		// rows.
		holder.next.setVisibility(item.isHaveTwo() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView next;
	}
}
