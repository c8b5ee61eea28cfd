/*
 * Shows system notices, one row each with a title, content and post time. The row layout is
 * inflated only when no recycled view is offered.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.tyzx.JSON.SystemNoticeBean;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 系统通知列表
 */
public class SystemNoticeAdapter extends BaseAdapter {
    private List<SystemNoticeBean> list;
    private Context context;

    public SystemNoticeAdapter(List<SystemNoticeBean> list, Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.system_notice_item, parent, false);
        }
        // Title, content and time are all set on every bind, so a recycled row keeps nothing from
        // its last notice. Each child is looked up with findViewById on every bind, since no
        // holder is kept.
        SystemNoticeBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_notice_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_notice_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.tv_notice_time)).setText(bean.getPost_time());
        return convertView;
    }
}
