/*
 * Lists a person's posts by day. Each row is built in code the first time: a fixed-width date
 * column of day and month, and beside it a ListViewForScrollView that takes the remaining width.
 * The three views are kept in a ViewHolder on the row's tag. Each bind sets the date texts and
 * puts a new BinForPdAdapter over that day's posts into the nested list.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.lly.LlyPersonDynamicBean;
import com.solsano.view.ListViewForScrollView;

import java.util.List;

/**
 * A person's posts grouped by day: each row shows the day (and month) on the left and that
 * day's posts, laid out by BinForPdAdapter, on the right.
 */
public class LlyPersonDynamicAdapter extends BaseAdapter {
	private List<LlyPersonDynamicBean> data;
	private Activity context;
	private Handler handler;

	public LlyPersonDynamicAdapter(List<LlyPersonDynamicBean> data, Activity context, Handler handler) {
		this.data = data;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null data list shows as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// dp values are multiplied by density, e.g. at 3.0 the 12dp/10dp padding becomes 36 px
			// left and 30 px top.
			float density = context.getResources().getDisplayMetrics().density;
			LinearLayout row = new LinearLayout(context);
			row.setPadding((int) (12 * density), (int) (10 * density), 0, 0);
			LinearLayout date = new LinearLayout(context);
			date.setOrientation(LinearLayout.VERTICAL);
			holder.tvDay = new TextView(context);
			// setTextSize with a single float is in sp, so the day shows at 20sp and the month at
			// 12sp.
			holder.tvDay.setTextSize(20);
			holder.tvDay.setTextColor(Color.BLACK);
			holder.tvMonth = new TextView(context);
			holder.tvMonth.setTextSize(12);
			holder.tvMonth.setTextColor(Color.GRAY);
			date.addView(holder.tvDay);
			date.addView(holder.tvMonth);
			// The date column is 56dp wide and wraps its height (-2 is WRAP_CONTENT).
			row.addView(date, new LinearLayout.LayoutParams((int) (56 * density), -2));
			holder.lvNews = new ListViewForScrollView(context);
			holder.lvNews.setDivider(null);
			// Width 0 with weight 1 gives the post list all the width left after the date column.
			row.addView(holder.lvNews, new LinearLayout.LayoutParams(0, -2, 1));
			row.setGravity(Gravity.TOP);
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LlyPersonDynamicBean bean = data.get(position);
		holder.tvDay.setText(bean.getDay());
		// An empty or null month gives empty text and hides the view; otherwise e.g. "3" shows as
		// "3月".
		holder.tvMonth.setText(TextUtils.isEmpty(bean.getMonth()) ? "" : bean.getMonth() + "月");
		holder.tvMonth.setVisibility(TextUtils.isEmpty(bean.getMonth()) ? View.GONE : View.VISIBLE);
		// A new adapter on every bind means a recycled row never shows the previous day's posts.
		holder.lvNews.setAdapter(new BinForPdAdapter(bean.getBinForPd(), context));
		return convertView;
	}

	class ViewHolder {
		TextView tvDay;
		TextView tvMonth;
		ListViewForScrollView lvNews;
	}
}
