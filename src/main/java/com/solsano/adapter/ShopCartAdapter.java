/*
 * Cart list adapter that renders rows but never changes the cart itself. Each row shows the
 * thumbnail, name, standard, price after a yuan sign, quantity, and a select icon chosen by
 * isSelect. Tapping select, plus or minus sends a Message to the owner's Handler with its own what
 * code and the goods id as obj. The owner is left to update data and refresh the list.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.bean.ShopCart;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
    private Activity context;
    private List<ShopCart>data;
    private Handler handler;
    /**
     * The list is kept by reference, so the owner's changes to it show up after a notify call.
     */
    public ShopCartAdapter(Activity context,Handler handler,List<ShopCart>data) {
        this.context=context;
        this.handler=handler;
        this.data=data;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Reuses the holder stored in the tag of a recycled row, so findViewById runs only once
        // per inflated view.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.shopcartitem,null);
            viewHolder.llySelect=(LinearLayout)convertView.findViewById(R.id.lly_select);
            viewHolder.imgSelect=(ImageView)convertView.findViewById(R.id.img_select);
            viewHolder.imageView=(SimpleDraweeView)convertView.findViewById(R.id.imageView);
            viewHolder.tvProductName=(TextView)convertView.findViewById(R.id.tv_productName);
            viewHolder.tvStandard=(TextView)convertView.findViewById(R.id.tv_standard);
            viewHolder.tvVipPrice=(TextView)convertView.findViewById(R.id.tv_vipPrice);
            viewHolder.imgReduce=(ImageView)convertView.findViewById(R.id.img_reduce);
            viewHolder.tvCount=(TextView)convertView.findViewById(R.id.tv_count);
            viewHolder.imgAdd=(ImageView)convertView.findViewById(R.id.img_add);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.imageView.setImageURI(Uri.parse(data.get(position).getGoods_thumb()));
        viewHolder.tvProductName.setText(data.get(position).getGoods_name());
        viewHolder.tvStandard.setText(data.get(position).getStandard());
        viewHolder.tvVipPrice.setText("￥" + data.get(position).getVip_price());
        // Concatenating with an empty string makes the quantity text; a bare int passed to setText
        // would be treated as a string resource id.
        viewHolder.tvCount.setText(""+data.get(position).getNumber());

        // Selected items show gwa_2x53 and unselected ones show dui4.
        if(data.get(position).isSelect()){
            viewHolder.imgSelect.setImageResource(R.drawable.gwa_2x53);
        }else{
            viewHolder.imgSelect.setImageResource(R.drawable.dui4);
        }
        // The final position is captured, and the goods id is sent rather than the position, so
        // the handler finds the item by id. Select sends 0x1f8, plus 0x1f9 and minus 0x1fa.
        viewHolder.llySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
                msg.what=0x1f8;
                msg.obj=data.get(position).getGoods_id();
                handler.sendMessage(msg);
            }
        });
        viewHolder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
                msg.what=0x1f9;
                msg.obj=data.get(position).getGoods_id();
                handler.sendMessage(msg);
            }
        });
        viewHolder.imgReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
                msg.what=0x1fa;
                msg.obj=data.get(position).getGoods_id();
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
