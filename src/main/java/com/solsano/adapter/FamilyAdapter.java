/*
 * Lists role names and shows a check mark on rows whose flag in the parallel checks list is the
 * string "1". The two lists are matched by index, so checks needs an entry for every name.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.List;

/**
 * 家庭角色列表：datas为角色名，checks中"1"表示选中
 */
public class FamilyAdapter extends BaseAdapter {
    private List<String> datas;
    private Context context;
    private List<String> checks;

    public FamilyAdapter(List<String> datas, Context context, List<String> checks) {
        this.datas = datas;
        this.context = context;
        this.checks = checks;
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
        // The name and the check visibility are both set on every call, so a recycled row shows
        // the current item. INVISIBLE keeps the mark's space, so the names stay aligned, and
        // "1".equals also tolerates null flags.
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row proper layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.family_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(datas.get(position));
        ((ImageView) convertView.findViewById(R.id.iv_check)).setVisibility("1".equals(checks.get(position)) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
