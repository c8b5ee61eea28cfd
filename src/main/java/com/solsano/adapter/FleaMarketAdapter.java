/*
 * Backs a ListView of marketplace posts in villageitem rows. Each row shows the first image's
 * thumbnail, the post text, a price with a unit label, the community name and the post time in
 * brackets. Thumbnails load through the shared ImageLoader, which is given the view and the URL.
 * The view's tag holds the URL the row should end up showing, so the reset and tag steps must run
 * before each new load starts.
 */
package com.solsano.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.FleaMarketBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;

import java.util.List;

public class FleaMarketAdapter extends BaseAdapter {

    private Handler handler;
    private Context context;
    private List<FleaMarketBean.ReturnDataBean> data;

    public FleaMarketAdapter(Context context, List<FleaMarketBean.ReturnDataBean> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.villageitem, null);
            viewHolder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
            viewHolder.tvVillageName = (TextView) convertView.findViewById(R.id.tv_villageName);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_time2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resetting to the placeholder first means a recycled row never shows the previous post's
        // picture, either while the new one loads or when the post has no usable icon.
        viewHolder.imgLogo.setImageResource(R.drawable.dl1x_101);
        // Clear the tag so an earlier load still running for this view no longer matches it.
        viewHolder.imgLogo.setTag("");
        // Only the first entry of images_json is used; an empty list or an empty file_ico leaves
        // the placeholder with an empty tag.
        if (data.get(position).getImages_json().size()>0) {
            String s = data.get(position).getImages_json().get(0).getFile_ico();
            if (!TextUtils.isEmpty(s)) {
                viewHolder.imgLogo.setTag(s);
                ImageLoader.getImageLoader().showImageView(viewHolder.imgLogo, s, context);
            }
        }
        viewHolder.tvVillageName.setText(data.get(position).getInfo());
        // Types R and W take the first branch and all others take the second; both set the same
        // unit text and the raw price string.
        if (data.get(position).getType().equals("R") || data.get(position).getType().equals("W")) {
            viewHolder.tvUnit.setText("元");
            viewHolder.tvMoney.setText(data.get(position).getPrice());
        } else {
            viewHolder.tvUnit.setText("元");
            viewHolder.tvMoney.setText(data.get(position).getPrice());
        }


        viewHolder.tvTime.setText(data.get(position).getCommunity_name());
        // A post time t is shown as 【t】 in full-width brackets.
        viewHolder.tvTime2.setText("【"+data.get(position).getPost_time()+"】");

        return convertView;
    }

    class ViewHolder {
        ImageView imgLogo;
        TextView tvVillageName;
        TextView tvMoney;
        TextView tvTime;
        TextView tvUnit;
        TextView tvTime2;
    }

}
