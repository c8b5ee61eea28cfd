/*
 * Shows orders in an AdapterView through BaseAdapter and forwards button taps to a Handler
 * supplied by the caller. getView reuses rows through a ViewHolder kept as the view's tag. It
 * fills seller name, status, item count and price text, attaches a new nested RecyclerView adapter
 * for the order's products, and then chooses which of two buttons show, and with what labels, from
 * the order status string. Each tap sends a Message whose arg1 is the row position and whose what
 * is 514 for the left button or 515 for the right, so the Handler can look the order up in the
 * same list.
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

public class MyOrderAdapter1 extends BaseAdapter {

    private List<OrderListBean.ReturnDataBean> datas;
    private Context context;
    private Handler handler;

    /**
     * Keeps references to the caller's list and Handler; the list must stay the one the Handler
     * indexes with arg1.
     */
    public MyOrderAdapter1(List<OrderListBean.ReturnDataBean> dataS, Context context, Handler handler) {
        super();
        this.datas = dataS;
        this.context = context;
        this.handler = handler;

    }



    @Override
    public int getCount() {
        // Reads the live list size, so the count follows the caller's list after
        // notifyDataSetChanged.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // No recycled row: inflate one, look up its views once and store the holder as the tag for
        // later reuse.
        if (convertView==null) {

            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.my_order_centers_commodity_order_my_order1_item, null);


            viewHolder.tvOrderNumber= (TextView) convertView.findViewById(R.id.tv_orderNumber);
            viewHolder.tvOrderState= (TextView) convertView.findViewById(R.id.tv_orderState);
            viewHolder.tvTotal= (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tvMoney= (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.btnLeft= (TextView) convertView.findViewById(R.id.btn_left);
            viewHolder.btnRight= (TextView) convertView.findViewById(R.id.btn_right);
            // Captures the labels exactly as inflated, before any status branch overwrites them,
            // so the first status branch can restore them on a recycled row.
            viewHolder.btnLeftDefault = viewHolder.btnLeft.getText();
            viewHolder.btnRightDefault = viewHolder.btnRight.getText();
            viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.ll_orderDetail);
            // Keeps the nested RecyclerView from taking focus away from the list row.
            viewHolder.mRecyclerView.setFocusable(false);




            convertView.setTag(viewHolder);
        }else {
            // A recycled row still carries text, labels and visibility from its previous order, so
            // everything below is set again.
            viewHolder=(ViewHolder) convertView.getTag();

        }

        int size = datas.get(position).getProduct_info().getProduct_list().size();

        // The count shown comes from total_nums rather than the product list size; total 3 gives
        // "共3件商品".
        int total = datas.get(position).getProduct_info().getTotal_nums();

        viewHolder.tvTotal.setText("共"+total+"件商品");


         List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list=datas.get(position).getProduct_info().getProduct_list();
        // A new product adapter is created on every getView call, replacing the one from the row's
        // previous order.
        final ShopingListAdapter shopingListAdapter = new ShopingListAdapter( product_list, context);
        viewHolder.mRecyclerView.setAdapter(shopingListAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // Auto-measure lets the nested RecyclerView size itself to its products inside the list
        // row.
        layout.setAutoMeasureEnabled(true);
        viewHolder.mRecyclerView.setLayoutManager(layout);

        String seller_name = datas.get(position).getSeller_name();
        // A null or empty seller name clears the text so a recycled row doesn't keep the previous
        // seller.
        if (!TextUtils.isEmpty(seller_name)) {
            viewHolder.tvOrderNumber.setText(seller_name);
        }else{
            viewHolder.tvOrderNumber.setText("");

        }
        viewHolder.tvOrderState.setText(datas.get(position).getOrder_status());

        final OrderListBean.ReturnDataBean returnDataBean = datas.get(position);
        String courier_fee = returnDataBean.getCourier_fee();
        String total_price = returnDataBean.getTotal_price();
        // For example, total_price "99.00" and courier_fee "10.00" give "合计:¥99.00(含运费 ¥10.00)".
        viewHolder.tvMoney.setText("合计:¥"+ total_price+"(含运费 ¥"+courier_fee+")");


        // Every branch sets the visibility of both buttons, because recycled rows keep the last
        // state; a label is set only on buttons left visible.
        if (TextUtils.equals(datas.get(position).getOrder_status(), "已下单")) {

            viewHolder.btnLeft.setVisibility(View.VISIBLE);
            // Restores the labels captured when the row was inflated, since another status may
            // have relabelled this recycled row.
            viewHolder.btnLeft.setText(viewHolder.btnLeftDefault);
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText(viewHolder.btnRightDefault);
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已取消") || TextUtils.equals(datas.get(position).getOrder_status(), "已退单") || TextUtils.equals(datas.get(position).getOrder_status(), "已换货")) {

            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("删除订单");

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "拒绝退单")) {
            // This branch needs non-null refund info with a non-null type, since equals is called
            // on the type; only the literal compared here shows the left button.
            if (datas.get(position).getRefund_info().getType().equals("仅退款")) {

                viewHolder.btnLeft.setVisibility(View.VISIBLE);
                viewHolder.btnLeft.setText("确认收货");
            } else {
                viewHolder.btnLeft.setVisibility(View.GONE);
            }

            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("删除订单");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已完成")) {
            viewHolder.btnLeft.setVisibility(View.VISIBLE);
            viewHolder.btnLeft.setText("申请售后");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("删除订单");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已签收") || TextUtils.equals(datas.get(position).getOrder_status(), "待评价")) {
            viewHolder.btnLeft.setVisibility(View.VISIBLE);
            viewHolder.btnLeft.setText("申请售后");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("去评论");

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已发货")) {
            viewHolder.btnLeft.setVisibility(View.VISIBLE);
            viewHolder.btnLeft.setText("申请售后");
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("确认收货");

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已支付")) {


            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnRight.setVisibility(View.VISIBLE);
            viewHolder.btnRight.setText("申请售后");
        }else  {
            viewHolder.btnLeft.setVisibility(View.GONE);
            viewHolder.btnRight.setVisibility(View.GONE);
        }



        // Both listeners are replaced on each call and capture the final position, so arg1 always
        // matches this row's index into datas.
        viewHolder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button sends what 515 with the row position in arg1.
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 515;
                handler.sendMessage(msg);


            }
        });

        viewHolder.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button sends what 514 with the row position in arg1.
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 514;
                handler.sendMessage(msg);

            }
        });


        return convertView;

    }

    /**
     * Holds the row's views plus the two layout-default button labels captured at inflation.
     */
    class ViewHolder{

        TextView tvOrderNumber;
        TextView tvOrderState;


        TextView tvMoney;
        RecyclerView mRecyclerView;
        TextView btnLeft;
        TextView btnRight;
        TextView tvTotal;
        CharSequence btnLeftDefault;
        CharSequence btnRightDefault;
    }


}
