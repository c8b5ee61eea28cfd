/*
 * Backs a ListView-style list of bills, one row per Bill_data, showing its date, its number after
 * a fixed label, and its name. getView reuses a recycled row when the list supplies one, keeping
 * the looked-up TextViews in a viewHolder stored as the row's tag.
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

public class WuyeListAdapter extends BaseAdapter {

    List<Bill_data> data;
    private Context context;
    public WuyeListAdapter(List<Bill_data> BillDatas,Context context) {
        data=BillDatas;
        this.context=context;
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
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder viewHolder;
        // Only a fresh row inflates the layout and searches for its views; a recycled row takes
        // them back from its tag, which was set the first time that row was built.
        if (convertView==null){
            viewHolder =new viewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.wuyebill_item,null);
            viewHolder.tvDate=(TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tvOrderNumber=(TextView) convertView.findViewById(R.id.tv_orderNumber);
            viewHolder.tvContent=(TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (viewHolder) convertView.getTag();
        }
        viewHolder.tvDate.setText(data.get(position).getBill_data());
        viewHolder.tvOrderNumber.setText("编号："+data.get(position).getBill_no());
        viewHolder.tvContent.setText(data.get(position).getBill_name());



        return convertView;
    }

    class viewHolder {
        TextView tvDate,tvOrderNumber,tvContent;
    }
}
