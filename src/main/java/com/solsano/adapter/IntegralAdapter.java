/*
 * Fills points-mall rows with the goods thumbnail loaded from its URL, a name, the points needed,
 * and the goods price drawn with a line through it. Goods of type DIS take their name from the
 * coupon info instead of the goods name. A tap on a row's convert view posts a Message to the
 * Handler given at construction, with what 0x204 and arg1 set to the row position, so the
 * Handler's owner decides what follows. Rows reuse a ViewHolder kept on the view tag.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.IntegralMallBean2;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralMallBean2.ReturnDataBean> list;

    private Handler handler;

    /**
     * The handler is used without a check when the convert view is tapped, so it must be non-null
     * by then.
     */
    public IntegralAdapter(Context context, List<IntegralMallBean2.ReturnDataBean> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false resolves the row root's layout params
            // against the list, while leaving the ListView to attach the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.mallitem, parent, false);
            viewHolder.sdvGoods = (SimpleDraweeView) convertView.findViewById(R.id.sdv_goods);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            // tvStandard is bound to the tv_integral view and shows the points needed.
            viewHolder.tvStandard = (TextView) convertView.findViewById(R.id.tv_integral);

            viewHolder.tvVipPrice = (TextView) convertView.findViewById(R.id.tv_vipPrice);
            viewHolder.tvConvert = (TextView) convertView.findViewById(R.id.tv_convert);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.sdvGoods.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));

        // For DIS goods, an empty or null coupon name shows blank text, and a non-empty one is
        // shown as is. When coupon_info is null, the name view is not set during this bind.
        if (list.get(position).getGoods_type().equals("DIS")) {
            IntegralMallBean2.ReturnDataBean.CouponInfoBean coupon_info = list.get(position).getCoupon_info();
            if (coupon_info != null) {
                String coupon_name = coupon_info.getCoupon_name();
                if (TextUtils.isEmpty(coupon_name)) {
                    viewHolder.tvName.setText("");
                } else {
                    viewHolder.tvName.setText(coupon_name);
                }
            }
        } else {
            viewHolder.tvName.setText(list.get(position).getGoods_name());
        }

        String standard = list.get(position).getStandard();
        // The label uses need_points, so 200 points shows 积分:200.
        viewHolder.tvStandard.setText("积分:" + list.get(position).getNeed_points());

        // The price gets a ￥ prefix, so a price of 99 shows ￥99.
        viewHolder.tvVipPrice.setText("￥" + list.get(position).getGoods_price());
        viewHolder.tvVipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线


        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so the posted position matches the row now bound.
        viewHolder.tvConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiving Handler tells this click apart by what == 0x204 and reads the row
                // index from arg1.
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 0x204;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }


    /**
     * Holds the row's drawee and text views, found once at inflation.
     */
    class ViewHolder {
        SimpleDraweeView sdvGoods;
        TextView tvName;
        TextView tvStandard;
        TextView tvVipPrice;
        TextView tvConvert;
    }


}
