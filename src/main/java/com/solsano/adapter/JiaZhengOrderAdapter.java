/*
 * Fills housekeeping order rows with the service type and name, the order time and the address,
 * plus an action bar whose label depends on a state string given at construction. That state is
 * the same for every row. A null, empty or 处理中 state hides the bar. Otherwise the bar shows a
 * delete, pay or cancel label, and the pay label includes the row's total fee. Tapping the label
 * calls the GoToPay set through setGoToPay with the row position and the label text, so the
 * callback chooses the action from that text.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.HousekeepingOrderBean;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 家政订单列表Adapter
 */

public class JiaZhengOrderAdapter extends BaseAdapter {

    private List<HousekeepingOrderBean.ReturnDataBean> data;
    private Context context;
    private Handler mHandler;
    /**
     * Set only by the four-argument constructor. The three-argument constructor leaves it null,
     * which hides the action bar on every row.
     */
    private String mStateTv;
    private GoToPay mGoToPay;

    /**
     * The callback is read when a label is tapped, so it has to be set before the action bar can
     * be used.
     */
    public void setGoToPay(GoToPay goToPay) {
        mGoToPay = goToPay;
    }

    public JiaZhengOrderAdapter(List<HousekeepingOrderBean.ReturnDataBean> data, Handler handler, Context context,String state) {
        this.data = data;
        this.mHandler = handler;
        this.context = context;
        mStateTv = state;
    }

    public JiaZhengOrderAdapter(List<HousekeepingOrderBean.ReturnDataBean> data, Handler mHandler, Context context) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jiazheng_item, null);
            viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.mShoundPay = (RelativeLayout) convertView.findViewById(R.id.shuound_pay);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This check comes before the switch because switching on a null String throws a
        // NullPointerException, and TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(mStateTv) || mStateTv.equals("处理中")) {

            //订单  正在处理  不显示底部布局
            viewHolder.mShoundPay.setVisibility(View.GONE);
        } else {
            viewHolder.mShoundPay.setVisibility(View.VISIBLE);
            // 已取消 and 已完成 map to 删除订单, 待付款 maps to the pay label, and 待处理 maps to 取消订单. Any other
            // state leaves the label's current text, which on a recycled row is whatever that row
            // last showed.
            switch (mStateTv) {

                case "已取消":
                                    viewHolder.mState.setText("删除订单");
                    break;
                case "已完成":
                    viewHolder.mState.setText("删除订单");
                    break;
                case "待付款":
                    viewHolder.mState.setText("去支付(\u00A5 " + data.get(position).getTotal_fee() + ")");

                    break;
                case "待处理":
                    viewHolder.mState.setText("取消订单");
                    break;
            }

            // The listener is rebound on every bind so the position matches the row. The label
            // text is read at click time and passed to the callback as its tag.
            viewHolder.mState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGoToPay.onGoToPay(position,viewHolder.mState.getText().toString());
                }
            });
        }

        // A service type A with service name B shows as A-B.
        viewHolder.tvName.setText(data.get(position).getService_type() + "-" + data.get(position).getService_name());
        viewHolder.tvTime.setText(data.get(position).getOrder_times());
        viewHolder.tvAddress.setText(data.get(position).getAddress_info());

        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation. mShoundPay is the action bar and mState is
     * its clickable label.
     */
    class ViewHolder {
        ImageView img1;
        TextView tvName;
        TextView tvTime;
        TextView tvAddress;
        RelativeLayout mShoundPay;
        TextView mState;
    }


    /**
     * postion is the row index, and tag is the label text that was tapped, such as 取消订单.
     */
    public interface GoToPay{
        void onGoToPay(int postion,String tag);
    }
}
