/*
 * Shows repair bills in a ListView, each row giving the repair status, serving time and a line
 * made of the parent class in brackets followed by the description. Rows are reused through a
 * Holder stored in the view tag, so child views are found only when a row is first inflated.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.wuye.real.RepairBill;

import java.util.List;

public class PraseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and read on every call, so it must not be null.
     */
    List<RepairBill> Repairbills;

    public PraseAdapter(List<RepairBill> Repairbills, Context context) {
        this.Repairbills = Repairbills;
        this.context = context;
    }

    @Override
    public int getCount() {
        return Repairbills.size();
    }

    @Override
    public Object getItem(int position) {
        return Repairbills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row is inflated and its views looked up; a recycled row returns its Holder
        // from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.parse_item, null);
            holder.tvhao = (TextView) convertView.findViewById(R.id.hao);
            holder.tvstus = (TextView) convertView.findViewById(R.id.staus);
            holder.tvtime = (TextView) convertView.findViewById(R.id.time);
            holder.tvword = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvstus.setText(Repairbills.get(position).getRepair_status());
        holder.tvtime.setText(Repairbills.get(position).getServing_time());
        // E.g. parent class "Water" and description "Leak" give "[Water]Leak"; a null value
        // appears as the text "null" through string concatenation.
        holder.tvword.setText("[" + Repairbills.get(position).getParent_class() + "]" + Repairbills.get(position).getDescription());
        return convertView;
    }

    /**
     * Caches the four text views of one row.
     */
    class Holder {
        TextView tvhao;
        TextView tvstus;
        TextView tvtime;
        TextView tvword;
    }
}
