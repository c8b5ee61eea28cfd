/*
 * Renders a list of water-card offers. Each row shows a logo, a name, a per-barrel price, a market
 * price, a "buy N get M" remark and a current count with plus and minus buttons. The adapter never
 * changes the count itself. The plus button posts message 608 and the minus button posts 609 to
 * the supplied Handler, each with the row position in arg1, so the Handler's owner must update the
 * data and refresh the list. Rows are recycled through a ViewHolder kept as the row view's tag.
 */
package com.solsano.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.BuyWaterCardListBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;

import java.util.List;

public class BuyWaterCardAdapter extends BaseAdapter {
    /**
     * Held by reference from the caller, so getCount and getView read whatever the caller's list
     * holds at call time.
     */
    private List<BuyWaterCardListBean.ReturnDataBean> data;
    private Handler mHandler;
    private ImageLoader imageLoad;
    private Context context;

    public BuyWaterCardAdapter(List<BuyWaterCardListBean.ReturnDataBean> data, Handler mHandler,
                               Context context,ImageLoader imageLoad) {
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
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row is built only when there is no recycled view; otherwise the holder saved in
        // the tag avoids repeated findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.buy_water_card_item, null);

            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tvRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);

            viewHolder.imgReduce = (ImageView) convertView.findViewById(R.id.img_reduce);
            viewHolder.tvCount= (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String url = data.get(position).getLogo();
        // Set before the load call so that the recycled ImageView's tag holds the URL of the row
        // now bound to it.
        viewHolder.image.setTag(url);
        imageLoad.showImageView(viewHolder.image, url, context);

        viewHolder.tvName.setText(data.get(position).getService_name());
        // Appends "/桶" (per barrel) to the price, e.g. price "15" shows "15/桶".
        viewHolder.tvMoney.setText(data.get(position).getService_price()+"/桶");
        viewHolder.tvPrice.setText(data.get(position).getMarket_price());
        // Builds the "buy X get Y" remark, e.g. buy_much 10 and get_much 2 show "买10送2".
        viewHolder.tvRemarks.setText("买" + data.get(position).getBuy_much() + "送" + data.get(position).getGet_much());
        viewHolder.tvCount.setText(data.get(position).getBuy_number());
        // Listeners are replaced on every bind so a recycled view always reports the position it
        // currently shows.
        viewHolder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message.obtain takes a Message from the system pool instead of allocating a new
                // one on each tap.
                Message message = Message.obtain();
                message.what = 608;
                message.arg1 = position;
                mHandler.sendMessage(message);

            }
        });
        // Anonymous classes can capture only final locals, so the holder is copied into a final
        // variable for the minus listener.
        final ViewHolder holder = viewHolder;
        viewHolder.imgReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              String s =  holder.tvCount.getText().toString();
                // Reads the count shown in this row at tap time and posts 609 only while it is
                // above zero, so the minus button never asks to go below zero; non-numeric text
                // would make parseInt throw NumberFormatException.
                if (Integer.parseInt(s)>0){
                    Message message = Message.obtain();
                    message.what = 609;
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                }

            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    class ViewHolder {


        TextView tvName, tvMoney, tvPrice, tvRemarks,tvCount;
        ImageView image,imgReduce,imgAdd;

    }

}
