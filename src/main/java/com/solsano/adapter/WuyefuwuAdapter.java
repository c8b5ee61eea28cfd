/*
 * Shows one text row per string in the list given at construction. The list is kept by reference,
 * so later changes to it appear once the owner calls notifyDataSetChanged.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.List;

/**
 * 横向格子里的一行行文字（物业服务/收费标准的条目）
 */
public class WuyefuwuAdapter extends BaseAdapter {
    private List<String> datas;
    private Context context;

    public WuyefuwuAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated. Passing parent
        // with attachToRoot false gives the row the parent's layout params without adding it to
        // the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wuyefuwu_item, parent, false);
        }
        // tv_name is looked up again on every call because no holder is cached. A position outside
        // 0..size-1 throws from datas.get.
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(datas.get(position));
        return convertView;
    }
}
