/*
 * Backs a list of water cards, binding each entry to a row with a logo, the remarks text, the
 * price and the remaining count. Rows are reused through a ViewHolder kept in the view's tag, and
 * the logo is loaded by the ImageLoader passed in by the caller.
 */
package com.solsano.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.MyWaterCardListBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;

import java.util.List;

/**
 * Lists the user's water cards with price and remaining count.
 */

public class MyWaterCardAdapter extends BaseAdapter {

    /**
     * Used as given by the caller, so changes to it show only after notifyDataSetChanged.
     */
    private List<MyWaterCardListBean.ReturnDataBean> data;
    private Handler mHandler;
    private Context context;
    private ImageLoader imageLoad;

    public MyWaterCardAdapter(List<MyWaterCardListBean.ReturnDataBean> data, Handler mHandler, Context context,
                              ImageLoader imageLoad) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
        this.imageLoad = imageLoad;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a newly inflated row needs the findViewById lookups; a recycled one reuses the
        // holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_water_card_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvSurplusNumber = (TextView) convertView.findViewById(R.id.tv_surplusNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String water_logo = data.get(position).getWater_logo();
        // The tag is set to this row's logo URL on every bind, so a recycled ImageView carries the
        // current URL rather than the previous row's when showImageView runs.
        viewHolder.image.setTag(water_logo);
        imageLoad.showImageView(viewHolder.image, water_logo, context);
        viewHolder.tvName.setText(data.get(position).getRemarks());
        // The price is printed as returned with a unit suffix, e.g. a price of 20 gives "20元".
        viewHolder.tvMoney.setText(data.get(position).getPrice() + "元");
        // The count follows a fixed label, e.g. nums 5 gives "剩余数量: 5".
        viewHolder.tvSurplusNumber.setText("剩余数量: " + data.get(position).getNums());
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView tvName;
        TextView tvMoney;
        TextView tvSurplusNumber;
    }
}
