/*
 * Fills each row of a property listing list with the listing's first image, its info text, a price
 * with a unit picked by listing type, the community name and the post time in brackets. getView
 * inflates a row once and keeps its six child views in a ViewHolder on the view tag. Later binds
 * of a recycled row only rewrite the contents. The list passed to the constructor is read directly
 * on every call, so the count and the rows follow its current contents.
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

import com.solsano.bean.bean.HouseAllFragmentBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;

import java.util.List;

/**
 * 房屋租售主页面的 Adapter
 */

public class HouseInformationAdapter extends BaseAdapter {

    private Context context;
    private List<HouseAllFragmentBean.ReturnDataBean> data;
    private Handler handler;

    /**
     * The list is kept by reference, not copied, so changes the caller makes show once the list
     * view refreshes.
     */
    public HouseInformationAdapter(Context context, List<HouseAllFragmentBean.ReturnDataBean> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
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
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // With a null root, the layout_* attributes on the item's root view are not resolved
            // against a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.villageitem, null);
            viewHolder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
            viewHolder.tvVillageName = (TextView) convertView.findViewById(R.id.tv_villageName);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_time2);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first image is shown. When an item has no images, the logo view is cleared.
        if (data.get(position).getImages_json().size() > 0){
            String file_ico = data.get(position).getImages_json().get(0).getFile_ico();
            // The tag records which image URL this recycled view should now show. The empty tag in
            // the else branch replaces any URL left over from an earlier row.
            viewHolder.imgLogo.setTag(file_ico);
            ImageLoader.getImageLoader().showImageView(viewHolder.imgLogo, file_ico, context);
        } else {
            viewHolder.imgLogo.setTag("");
            viewHolder.imgLogo.setImageDrawable(null);
        }
        viewHolder.tvVillageName.setText(data.get(position).getInfo());
        // Types R and W get a monthly unit and every other type gets a unit of ten thousand yuan.
        // For example, type R with price 1500 shows 1500 and 元/月. The price text itself is the
        // same in both branches.
        if (data.get(position).getType().equals("R") || data.get(position).getType().equals("W")){
            viewHolder.tvUnit.setText("元/月");
            viewHolder.tvMoney.setText(data.get(position).getPrice());
        }else {
            viewHolder.tvUnit.setText("万元");
            viewHolder.tvMoney.setText(data.get(position).getPrice());
        }
        viewHolder.tvTime.setText(data.get(position).getCommunity_name());
        // The post time is wrapped in 【】, so a value of T shows as 【T】.
        viewHolder.tvTime2.setText("【" + data.get(position).getPost_time() + "】");
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        ImageView imgLogo;
        TextView  tvVillageName;
        TextView  tvMoney;
        TextView  tvTime;
        TextView  tvUnit;
        TextView  tvTime2;
    }

}
