/*
 * Adapts a list of errand orders to a ListView, reusing row views through a ViewHolder stored as
 * the view's tag. getView fills each row from the order at that position. The status picks the
 * action button text, and the errand type picks between a queue-time line and a kilometre distance
 * line. Address and fee text are always set. Taps on the grab area are forwarded with the row
 * position to an optional JiedanOnClick listener, which owns what accepting or cancelling actually
 * does.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.paotui.bean.TimeRunListBean;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MichaelOrderAdapter extends BaseAdapter{
    private Context context;
    private List<TimeRunListBean.ReturnDataBean> mReturnDataBeen;
    /**
     * Two-decimal formatter for the kilometre distance, so 1.2 shows as 1.20.
     */
    private DecimalFormat mFormat;

    public MichaelOrderAdapter(Context context, List<TimeRunListBean.ReturnDataBean> mReturnDataBeen) {

        this.context = context;
        this.mReturnDataBeen = mReturnDataBeen;
        mFormat = new DecimalFormat("#######0.00");
    }

    @Override
    public int getCount() {
        return mReturnDataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mReturnDataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the order itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A fresh row is inflated and its views looked up only when no recycled view is offered.
        // Otherwise the holder saved with setTag is reused.
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.michael_orderlist,null);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_startAddress);
            holder.tvStopAddress = (TextView) convertView.findViewById(R.id.tv_stopAddress);
            holder.tvCost = (TextView) convertView.findViewById(R.id.tv_Cost);
            holder.rrGrabSingle = (RelativeLayout) convertView.findViewById(R.id.rr_Grab_single);
            holder. SendSomething = (TextView) convertView.findViewById(R.id.tv_getSomething);
            holder.Image = (ImageView) convertView.findViewById(io.rong.imlib.R.id.image);
            holder.addressIcon = (ImageView) convertView.findViewById(R.id.stop_address_map);
            holder.qiangdan = (TextView) convertView.findViewById(R.id.qiangdan);

            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
         TimeRunListBean.ReturnDataBean returnDataBean = mReturnDataBeen.get(position);
         String status = returnDataBean.getStatus();
        // Only the exact accepted-status string shows the cancel text. Every other status,
        // including unknown ones, shows the accept text.
        switch (status){
            case "已接单":
                holder.qiangdan.setText("取消");
                break;
            default:
                holder.qiangdan.setText("接单");
                break;
        }

        String distance = returnDataBean.getDistance();
        // The distance string is passed with 1000.0 to ArithUtil.div and formatted to two
        // decimals, so a result of 1.2 becomes 1.20. Only the default branch below displays it.
        double division = ArithUtil.div(Double.parseDouble(distance), 1000.0);
        String format = mFormat.format(division);

          // The queue-on-behalf type shows the queue time instead of a distance and hides the end
          // address with its two icons. Every other type shows them again, which matters because
          // rows are recycled.
          switch (returnDataBean.getLeg_type()){
              case "代排队":
                  holder.tvDistance.setText("排队时间:"+returnDataBean.getLeger_time());
                  holder.Image.setVisibility(View.GONE);
                  holder.addressIcon.setVisibility(View.GONE);
                  holder.tvStopAddress.setVisibility(View.GONE);
                  break;
              default:
                  holder.tvDistance.setText("距离"+format+"公里");
                  holder.Image.setVisibility(View.VISIBLE);
                  holder.addressIcon.setVisibility(View.VISIBLE);
                  holder.tvStopAddress.setVisibility(View.VISIBLE);
                  break;
          }

          holder.SendSomething.setText(returnDataBean.getLeg_type());
          holder.tvStartAddress.setText(returnDataBean.getAddress_start());
          holder.tvStopAddress.setText(returnDataBean.getAddress_end());
          holder.tvCost.setText("跑腿费用:"+returnDataBean.getPay_fee()+"元");
          // A new listener is attached on every call so it carries the current position. Nothing
          // happens when no listener has been set.
          holder.rrGrabSingle.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
               if (mJiedanOnClick!=null){
                   mJiedanOnClick.jiedan(position);
               }
              }
          });
        return convertView;
    }


    class ViewHolder{
        TextView tvDistance;
        TextView tvStartAddress;
        TextView tvStopAddress;
        TextView tvCost;
        RelativeLayout rrGrabSingle;
        TextView SendSomething;
        ImageView Image,addressIcon;
        TextView  qiangdan;
    }
    /**
     * Optional receiver of grab-area taps. It may stay null.
     */
    private  JiedanOnClick mJiedanOnClick;
    public  interface  JiedanOnClick{
        void jiedan(int position);
    }
    public void setJiedanOnClick(JiedanOnClick jiedanOnClick) {
        mJiedanOnClick = jiedanOnClick;
    }
}
