/*
 * Fills a grid of item types; each cell shows a name and takes the selected state from its bean.
 * The bean flag is the only selection record, so the caller sets it and calls
 * notifyDataSetChanged. The cell layout is inflated with a null parent, so its root layout
 * parameters are not applied.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.paotui.bean.PaoLeiXingBean;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 物品类型格子：选中的一项高亮。
 */
public class SelectCityAdapter extends BaseAdapter {
    private List<PaoLeiXingBean.ReturnDataBean> mData;
    private Context context;

    public SelectCityAdapter(List<PaoLeiXingBean.ReturnDataBean> mData, Context context) {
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
        tvName.setText(mData.get(position).getItem_name());
        // setSelected puts the view in the selected state, which state-list resources in
        // select_city_item can use to highlight it. It is set on every bind, so recycled cells do
        // not keep an old highlight.
        tvName.setSelected(mData.get(position).isSelected());
        return convertView;
    }
}
