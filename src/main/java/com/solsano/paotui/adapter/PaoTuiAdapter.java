/*
 * Binds a list of errand orders into rows of the paotui_item layout for a ListView-style
 * BaseAdapter. getView recycles rows through a ViewHolder kept in the row's tag. Each row gets the
 * post time, then leg_type picks the icon, the two text lines and which marker views setIcon
 * shows. status then picks the button's label and click action, where paying starts
 * OnlinePaymentRun with the order's fee and id. A tap on the row's root is passed, with its
 * position, to the single OnClickListent set through setOnClickListent.
 */
package com.solsano.paotui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.paotui.activity.OnlinePaymentRun;
import com.solsano.paotui.bean.PaoTuiDingDanXiangQing;
import com.solsano.tyzx.R;

import java.util.List;

public class PaoTuiAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept as is, not copied. getCount, getItem and getView read it on every
     * call, so edits made to it show after notifyDataSetChanged.
     */
    private List<PaoTuiDingDanXiangQing.ReturnDataBean> datas;
    private Handler handler;

    public PaoTuiAdapter(List<PaoTuiDingDanXiangQing.ReturnDataBean> dataS, Context context, Handler handler) {
        this.datas = dataS;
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
        // The id is just the position, so it does not stay with an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder in its
        // tag. That is why every view below must be set again on each call.
        if(convertView==null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.paotui_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PaoTuiDingDanXiangQing.ReturnDataBean returnDataBean = datas.get(position);
        holder.mTime.setText(returnDataBean.getPost_time());
        // leg_type must not be null, because a switch on a null String throws
        // NullPointerException. A value that matches no case leaves the phone, both text lines,
        // the icon and the marker visibility as the recycled row last had them.
        switch (returnDataBean.getLeg_type()){
            case "代排队":
                // The 代排队 type is the only one that calls setIcon with true. Its first line shows
                // legwork_time where the other types show address_start.
                setIcon(holder,true);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getLegwork_time());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.daipaidui);
                break;
            case "买东西":

                // The 买东西, 送东西 and 取东西 cases fill the same fields and differ only in the icon
                // drawable.
                setIcon(holder,false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.maidongxi);

                break;
            case "送东西":
                setIcon(holder,false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.songdongxi);

                break;
            case "取东西":
                setIcon(holder,false);
                holder.mTv_Phone.setText(returnDataBean.getTel_start());
                holder.mTvCong.setText(returnDataBean.getAddress_start());
                holder.mTvDao.setText(returnDataBean.getAddress_end());
                holder.mIcon.setImageResource(R.drawable.qudongxi);

                break;
        }
        // Expired orders offer deletion, all others offer payment
        switch ( returnDataBean.getStatus()){
            case "已失效":
                holder.mGoToPay.setText("删除订单");
                // The listener is replaced even though it does nothing, so a recycled row does not
                // keep the pay listener from the row it showed before.
                holder.mGoToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });

                break;

            default:
                holder.mGoToPay.setText("去支付");
                holder.mGoToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fee and id are read from datas when the tap happens, using the
                        // position captured at bind time. They go out as the "jine" and
                        // "legwork_id" extras.
                        Intent intent = new Intent(context, OnlinePaymentRun.class);
                        intent.putExtra("jine",datas.get(position).getPay_fee());
                        intent.putExtra("legwork_id",datas.get(position).getLegwork_id());
                        context.startActivity(intent);

                    }
                });

                break;
        }


        // The listener is rebound on every bind so the position it captured matches this row. Taps
        // are dropped until a callback is registered.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickListent!=null){
                    mOnClickListent.onClick(position);
                }

            }
        });
        return convertView;
    }
    /**
     * Holds a single callback; each call to setOnClickListent replaces the one before.
     */
    private OnClickListent mOnClickListent;


    public interface OnClickListent {
        public void onClick(int pos);
    }

    public void setOnClickListent(OnClickListent onClickListent) {
        this.mOnClickListent = onClickListent;
    }


    /**
     * Switches between two sets of markers. With true, mEndIcon and mTImeIcon are shown and
     * mTvEndIcon and mCongIcon are removed from layout; with false it is the reverse. It runs on
     * every bind, so a recycled row never keeps the other type's markers.
     */
    private void setIcon(ViewHolder holder, boolean daiPaiDui) {
        if(daiPaiDui){
            holder.mEndIcon.setVisibility(View.VISIBLE);
            holder.mTImeIcon.setVisibility(View.VISIBLE);
            holder.mTvEndIcon.setVisibility(View.GONE);
            holder.mCongIcon.setVisibility(View.GONE);
        }else{
            holder.mEndIcon.setVisibility(View.GONE);
            holder.mTImeIcon.setVisibility(View.GONE);
            holder.mTvEndIcon.setVisibility(View.VISIBLE);
            holder.mCongIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up each child view once, when the row is inflated, so rebinding a recycled row skips
     * the findViewById calls.
     */
    class ViewHolder{
        private final ImageView mIcon;
        private final TextView mTime;
        private final ImageView mTImeIcon;
        private final TextView mCongIcon;
        private final TextView mTvCong;
        private final ImageView mEndIcon;
        private final TextView mTvEndIcon;
        private final TextView mTvDao;
        private final TextView mTv_Phone;
        private final TextView mGoToPay;
        private final RelativeLayout mRoot;

        public ViewHolder(View view){
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mTime = (TextView) view.findViewById(R.id.time);
            mTImeIcon = (ImageView) view.findViewById(R.id.time_icon);
            mCongIcon = (TextView) view.findViewById(R.id.tv_cong_icon);
            mTvCong = (TextView) view.findViewById(R.id.tv_cong);
            mEndIcon = (ImageView) view.findViewById(R.id.end_icon);
            mTvEndIcon = (TextView) view.findViewById(R.id.tv_end_icon);
            mTvDao = (TextView) view.findViewById(R.id.tv_dao);
            mTv_Phone = (TextView) view.findViewById(R.id.tv_phone);
            mGoToPay = (TextView) view.findViewById(R.id.goToPay);
            mRoot = (RelativeLayout) view.findViewById(R.id.root);
        }


    }
}
