/*
 * Fills a grid of cities; each cell shows the region name and takes the selected state from
 * isSelect. It uses the same cell layout and binding as SelectCityAdapter but a different bean.
 * The caller owns the flags and calls notifyDataSetChanged after changing them.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.paotui.bean.CityBean;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 开通跑腿服务的城市格子：当前城市高亮。
 */
public class SelectCityAdapter1 extends BaseAdapter {
    private List<CityBean.ReturnDataBean> mData;
    private Context context;

    public SelectCityAdapter1(List<CityBean.ReturnDataBean> mData, Context context) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_city_item, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(mData.get(position).getRegion_name());
        // Set on every bind, so a recycled cell highlights only when its current city is selected,
        // through state-list resources in the layout.
        tvName.setSelected(mData.get(position).isSelect());
        return convertView;
    }
}
