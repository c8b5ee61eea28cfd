/*
 * Adapts a two-level list of groups, each with a name and a select flag, and their contacts_list
 * children. Each row's colors come from the group's or child's select flag. onGroupExpanded
 * collapses the previously expanded group, so at most one stays open through this adapter. refresh
 * posts a message to a Handler whose handleMessage calls notifyDataSetChanged, so the redraw
 * happens on the constructor thread's Looper. getList swaps in a new list without notifying, so
 * call refresh after it.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solsano.bean.bean.TongxunluBean.ReturnDataBean;
import com.solsano.tyzx.R;

import java.util.List;

public class TongXunLuExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ReturnDataBean> ExpandData;
    /**
     * Starts at 0, so the first expansion of another group asks group 0 to collapse, which does
     * nothing if it was not open.
     */
    private int lastExpandedGroupPosition = 0;//展开位置
    int old = -1;
    int parentPosition = -1;
    private Handler mHandler;
    private Handler handler;
    private ExpandableListView mListView;

    public TongXunLuExpandableAdapter(final Context context, List<ReturnDataBean> ExpandData, ExpandableListView mListView) {
        super();
        this.context = context;
        this.ExpandData = ExpandData;
        this.mListView = mListView;
        // The no-argument Handler binds to the Looper of the constructing thread, so the adapter
        // must be built on a thread that has one, usually the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    public void refresh() {
        // Any thread may call this; the actual notifyDataSetChanged runs later on the handler's
        // thread.
        handler.sendMessage(new Message());

    }

    @Override
    public int getGroupCount() {
        return ExpandData.size() > 0 ? ExpandData.size() : 0;
    }

    /**
     * Only replaces the reference, so the list view keeps stale rows until refresh or
     * notifyDataSetChanged is called.
     */
    public void getList(List<ReturnDataBean> ExpandData1) {
        this.ExpandData = ExpandData1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int res = 0;
        // An empty list returns 0 without indexing; a non-empty one needs a non-null contacts_list
        // for the group.
        if (ExpandData.size() > 0) {
            res = ExpandData.get(groupPosition).getContacts_list().size();
        }
        return res;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ExpandData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ExpandData.get(groupPosition).getContacts_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

        // 默认只展开一个group，
        if (groupPosition != lastExpandedGroupPosition) {
            mListView.collapseGroup(lastExpandedGroupPosition);
        }
        lastExpandedGroupPosition = groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ParentViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_parent, null);
            holder = new ParentViewHolder();
            holder.parent_textView = (TextView) convertView.findViewById(R.id.parent_textView);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        // Both branches set a background, so a recycled row never keeps the highlight from its
        // previous group.
        if (ExpandData.get(groupPosition).getSelect()) {
            holder.parent_textView.setBackgroundResource(R.drawable.bgrig2);
        } else {
            holder.parent_textView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }
        holder.parent_textView.setText(ExpandData.get(groupPosition).getSort_name());
        return convertView;
    }

    private class ParentViewHolder {
        TextView parent_textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder = null;

        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_child, null);
            holder.child_textView = (TextView) convertView.findViewById(R.id.child_textView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.child_textView.setText(ExpandData.get(groupPosition).getContacts_list().get(childPosition).getSort_name());

        // A selected child gets a white background with #e97d13 text, and any other child gets
        // #f9f9f9 with black text. Both colors are always reset for recycled rows.
        if (ExpandData.get(groupPosition).getContacts_list().get(childPosition).getSlecet()) {
            holder.child_textView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.child_textView.setTextColor(Color.parseColor("#e97d13"));
        } else {
            holder.child_textView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            holder.child_textView.setTextColor(Color.parseColor("#000000"));
        }

        return convertView;
    }

    private class ChildViewHolder {
        TextView child_textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
