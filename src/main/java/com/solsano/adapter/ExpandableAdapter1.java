/*
 * Supplies a two-level ExpandableListView from a list of ExpandableListBean groups, where each
 * group's getNext list holds its children and both levels show getSort_name text. Each bind reads
 * the item's isSelect flag and paints a highlighted or plain style, so the selection state lives
 * in the beans and not in the adapter. A change to those flags shows only once the affected rows
 * are drawn again. Group rows and child rows each inflate their layout once and then reuse a small
 * holder kept in the view's tag.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.ExpandableListBean;
import com.solsano.tyzx.R;

import java.util.List;

public class ExpandableAdapter1 extends BaseExpandableListAdapter {
    private Context context;
    private Handler mHandler;
    private List<ExpandableListBean> ExpandData;

    int old = -1;
    int parentPosition = -1;

    public ExpandableAdapter1(Context context, Handler handler, List<ExpandableListBean> ExpandData) {
        this.context = context;
        this.mHandler = handler;
        this.ExpandData = ExpandData;
    }


    @Override
    public int getGroupCount() {
        // This equals the list size, so an empty list gives zero groups.
        return ExpandData.size() > 0 ? ExpandData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's child list on every call, so each group needs a getNext list; an empty
        // one gives a group with no children.
        return ExpandData.get(groupPosition).getNext().size() > 0 ? ExpandData.get(groupPosition).getNext().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ExpandData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ExpandData.get(groupPosition).getNext().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so group 2 has id 2, and child ids repeat across groups, meaning
        // child 0 of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ParentViewHolder parentHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_parent, null);
            parentHolder = new ParentViewHolder();
            parentHolder.parent_textView = (TextView) convertView.findViewById(R.id.parent_textView);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentViewHolder) convertView.getTag();
        }
        // A selected group gets the bgrig2 drawable and any other group gets a flat color. One of
        // the two is always set, so a recycled row loses an earlier highlight.
        if (ExpandData.get(groupPosition).isSelect()) {
            parentHolder.parent_textView.setBackgroundResource(R.drawable.bgrig2);

        } else {
            parentHolder.parent_textView.setBackgroundColor(Color.parseColor("#F6F6F6"));

        }

        parentHolder.parent_textView.setText(ExpandData.get(groupPosition).getSort_name());

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children accept taps, so a child click listener on the list receives them.
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder ChildViewHolder1 = null;
        if (convertView == null) {
            ChildViewHolder1 = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expandablelist_item_child, null);
            ChildViewHolder1.child_textView = (TextView) convertView.findViewById(R.id.child_textView);
            convertView.setTag(ChildViewHolder1);
        } else {
            ChildViewHolder1 = (ChildViewHolder) convertView.getTag();
        }


        ChildViewHolder1.child_textView.setText(ExpandData.get(groupPosition).getNext().get(childPosition).getSort_name());
        // Selected children get a white background with colored text, and others get a pale
        // background with black text. Both branches set both properties, so a reused row is fully
        // reset.
        if (ExpandData.get(groupPosition).getNext().get(childPosition).isSelect()) {
            ChildViewHolder1.child_textView.setBackgroundColor(Color.parseColor("#ffffff"));
            ChildViewHolder1.child_textView.setTextColor(Color.parseColor("#e97d13"));

        } else {
            ChildViewHolder1.child_textView.setBackgroundColor(Color.parseColor("#f9f9f9"));
            ChildViewHolder1.child_textView.setTextColor(Color.parseColor("#000000"));
        }

        return convertView;
    }


    private class ParentViewHolder {
        TextView parent_textView;
    }

    private class ChildViewHolder {
        TextView child_textView;
    }

}
