/*
 * Backs a list of orders, turning each entry into a row that shows the seller name, status text,
 * item count, total with courier fee, and a nested RecyclerView of that order's products built
 * from a new ShopingListAdapter. The order status string selects which of the two action buttons
 * are visible and what they say. Clicks are not handled here: each button posts a Message to the
 * caller's Handler with arg1 set to the row position, what 515 for the right button and 514 for
 * the left, so the Handler's owner must map that position back into the same list.
 */
package com.solsano.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.OrderListBean;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * Reads the caller's list directly, so the caller must call notifyDataSetChanged after changing
 * it.
 */
public class MyOrderAdapter2 extends BaseAdapter {
    private Context context;
    private List<OrderListBean.ReturnDataBean> datas;
    private Handler handler;


    public MyOrderAdapter2(List<OrderListBean.ReturnDataBean> dataS, Context context, Handler handler) {
        datas = dataS;
        this.context = context;
        this.handler = handler;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row arrives with its ViewHolder already stored as the tag; only a new
        // inflation needs the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_centers_commodity_order_my_order1_item, null);
            viewHolder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_orderNumber);
            viewHolder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_orderState);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.btnLeft = (TextView) convertView.findViewById(R.id.btn_left);
            viewHolder.btnRight = (TextView) convertView.findViewById(R.id.btn_right);
            viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.ll_orderDetail);
            viewHolder.mRecyclerView.setFocusable(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int nums = datas.get(position).getProduct_info().getProduct_list().size();

        // The label uses the server's total count rather than the product list size, e.g.
        // total_nums 3 gives "共3件商品".
        int total_nums = datas.get(position).getProduct_info().getTotal_nums();
        viewHolder.tvTotal.setText("共" + total_nums + "件商品");

        List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = datas.get(position).getProduct_info().getProduct_list();

        // Each bind builds a fresh adapter and layout manager, so a recycled row never keeps the
        // previous order's products.
        ShopingListAdapter shopingListAdapter = new ShopingListAdapter(product_list, context);
        viewHolder.mRecyclerView.setAdapter(shopingListAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // Auto-measure lets the nested RecyclerView size itself to its items inside the list row.
        layout.setAutoMeasureEnabled(true);
        viewHolder.mRecyclerView.setLayoutManager(layout);

        String seller_name = datas.get(position).getSeller_name();
        // Null or empty seller names are written as "" so a recycled row never keeps the previous
        // seller's name.
        if (!TextUtils.isEmpty(seller_name)) {
            viewHolder.tvOrderNumber.setText(seller_name);
        } else {
            viewHolder.tvOrderNumber.setText("");
        }
        viewHolder.tvOrderState.setText(datas.get(position).getOrder_status());

        OrderListBean.ReturnDataBean returnDataBean = datas.get(position);
        String courier_fee = returnDataBean.getCourier_fee();
        String total_price = returnDataBean.getTotal_price();

        // Both amounts are inserted exactly as the bean returns them, e.g. total_price "99.00" and
        // courier_fee "10.00" give "合计:¥99.00(含运费 ¥10.00)".
        viewHolder.tvMoney.setText("合计:¥" + total_price + "(含运费 ¥" + courier_fee + ")");

        // Button visibility and labels depend on the order status
        if (TextUtils.equals(datas.get(position).getOrder_status(), "已下单")) {
            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnRight.setVisibility(View.GONE);

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已取消")
                ||
                TextUtils.equals(datas.get(position).getOrder_status(), "已退单")
                ||
                TextUtils.equals(datas.get(position).getOrder_status(), "已换货")

                ) {
            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("删除订单");

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "拒绝退单")) {

            // For this status the order must carry refund info with a non-null type, because
            // equals is called on the type directly.
            if (datas.get(position).getRefund_info().getType().equals("仅退款")) {
                viewHolder.btnLeft.setVisibility(View.VISIBLE);
                viewHolder.btnLeft.setText("确认收货");
            } else {
                viewHolder.btnLeft.setVisibility(View.GONE);
            }


            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("删除订单");

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已完成")) {
            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnLeft.setText("申请售后");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("删除订单");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已签收")
                ||
                TextUtils.equals(datas.get(position).getOrder_status(), "待评价")) {

            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnLeft.setText("申请售后");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("去评论");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已发货")) {

            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnLeft.setText("申请售后");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("确认收货");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已支付")) {
            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("确认收货");
        } else {
            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnRight.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so that the captured position is the row now shown,
        // not the one the view was first built for.
        viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 515;
                handler.sendMessage(msg);
            }
        });
        viewHolder.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 514;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tvOrderNumber;
        TextView tvOrderState;
        TextView tvTotal;
        TextView tvMoney;
        TextView btnLeft;
        TextView btnRight;
        RecyclerView mRecyclerView;
    }
}
