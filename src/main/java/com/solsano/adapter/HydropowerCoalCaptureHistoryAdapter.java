/*
 * Shows bill query history rows: each row gets the bill's date field, the bill number prefixed
 * with 编号：, and the bill name. getView inflates a row only when no view is offered for reuse, and
 * keeps its three text views in a holder on the view tag. Recycled rows are only rebound. The list
 * given to the constructor is read directly on each call.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.Bill_data;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 水电煤气查询历史 adapter
 */

public class HydropowerCoalCaptureHistoryAdapter extends BaseAdapter {

    List<Bill_data> data;
    private Context context;

    /**
     * The list is kept by reference and must be non-null, because getCount reads its size.
     */
    public HydropowerCoalCaptureHistoryAdapter(List<Bill_data> BillDatas, Context context) {
        this.data = BillDatas;
        this.context = context;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            // With a null root, the item layout's root layout_* attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.hydropower_coal_capture_history_item, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_orderNumber);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.tvDate.setText(data.get(position).getBill_data());
        // For bill number 1001 the row reads 编号：1001.
        holder.tvOrderNumber.setText("编号：" + data.get(position).getBill_no());
        holder.tvContent.setText(data.get(position).getBill_name());

        return convertView;
    }


    /**
     * Holds the three text views found once per inflated row, so binding only sets text.
     */
    class viewHolder {
        TextView tvDate;
        TextView tvOrderNumber;
        TextView tvContent;
    }

}
