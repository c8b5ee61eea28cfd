/*
 * Backs a ListView of express orders, showing each order's status, fee and post time in an
 * expressorder_item row. getView follows the holder pattern: the row and its child lookups are
 * made once and kept in a ViewHolder tag. They are then reused whenever the list passes back a
 * recycled view. Unlike ConsigneeAdapter, the constructor takes the data list first and the
 * context last.
 */
package com.solsano.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.ExpressOderBean;
import com.solsano.tyzx.R;

import java.util.List;

public class ExpressOrderAdapter extends BaseAdapter {

    private Handler handler;
    private Context context;
    private List<ExpressOderBean.ReturnDataBean> data;

    public ExpressOrderAdapter(List<ExpressOderBean.ReturnDataBean> data, Handler handler, Context context) {
        this.data = data;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expressorder_item, null);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            // ivTu and rrDetails are looked up here, but getView sets nothing on them, so they
            // show whatever the layout defines.
            viewHolder.ivTu = (ImageView) convertView.findViewById(R.id.iv_tu);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.rrDetails = (RelativeLayout) convertView.findViewById(R.id.rr_details);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status, fee and time strings are shown exactly as the record holds them, with no
        // formatting or unit added.
        viewHolder.tvState.setText(data.get(position).getStatus());
        viewHolder.tvMoney.setText(data.get(position).getExpress_fee());
        viewHolder.tvTime.setText(data.get(position).getPost_time());
        return convertView;
    }

    class ViewHolder {
        ImageView ivTu;
        TextView tvState;
        TextView tvMoney;
        TextView tvTime;
        RelativeLayout rrDetails;
    }
}
