/*
 * Two-level list adapter over service categories. Groups are the top-level sort entries and
 * children are their next_sort lists, each inflated from its own row layout. The private next
 * helper turns a missing child list into an empty one, and every child count and lookup goes
 * through it. Positions serve as ids and are declared stable, and a group row's background shows
 * whether that group is expanded.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solsano.bean.JiaZhengBean;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * Service categories of a housekeeping/repair merchant: first level with its next_sort children.
 * The expanded group is highlighted.
 */
public class ExpandbleAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> list;

	public ExpandbleAdapter(Context context, List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * A null next_sort gives zero children instead of an exception. The empty list returned is
	 * immutable, so it is for reading only.
	 */
	private List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next(int groupPosition) {
		List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next = list.get(groupPosition).getNext_sort();
		return next == null ? java.util.Collections.<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean>emptyList() : next;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return next(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return next(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids only need to be unique within a group, because the list combines them with the
		// group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// With stable ids, the list keeps expansion state by id when the data changes; here the
		// ids are positions.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_parent, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.parent_textView);
		textView.setText(list.get(groupPosition).getSort_name());
		// Both branches set a background, so a recycled group row never keeps another group's
		// highlight.
		if (isExpanded) {
			textView.setBackgroundResource(R.drawable.bgrig2);
		} else {
			textView.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_child, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.child_textView);
		textView.setText(next(groupPosition).get(childPosition).getSort_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
