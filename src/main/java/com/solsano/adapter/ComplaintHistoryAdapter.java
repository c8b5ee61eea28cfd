/*
 * Lists the progress history of a feedback entry as a timeline. Each row shows the post time, the
 * state and the remark, with "未填写备注" ("no remark filled in") in place of an empty remark.
 * Depending on where the row sits, the adapter shows or hides the two line views, xian1 and xian2,
 * and enables or disables the yuan view. The single-row, last-row, first-row and middle-row cases
 * are checked in that order.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.wuye.bean.FeedbackHistoryBean;

import java.util.List;

public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.HViewHolder> {
    private List<FeedbackHistoryBean> mFeedbackHistoryBeen;
    private Context mContext;

    public ComplaintHistoryAdapter(List<FeedbackHistoryBean> feedbackHistoryBeen, Context context) {
        this.mFeedbackHistoryBeen = feedbackHistoryBeen;
        this.mContext = context;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.jindu, parent, false);
        HViewHolder hViewHolder = new HViewHolder(inflate);
        return hViewHolder;
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        FeedbackHistoryBean feedbackHistoryBean = mFeedbackHistoryBeen.get(position);
        // Produces three lines, e.g. "<time>\n状态:<state>\n备注:<remark>", where 状态 is state and 备注
        // is remark.
        holder.mText.setText(feedbackHistoryBean.getPost_time()+
        "\n状态:"+feedbackHistoryBean.getState()+"\n备注:"+(TextUtils.isEmpty(feedbackHistoryBean.getRemark())?"未填写备注":feedbackHistoryBean.getRemark()));
        // This is checked first because with a single row position 0 is also the last index; the
        // last-row branch would otherwise show xian2.
        if (mFeedbackHistoryBeen.size()==1){
            holder.mXian1.setVisibility(View.INVISIBLE);
            holder.mXian2.setVisibility(View.INVISIBLE);
            holder.mYuan.setEnabled(true);
        }else if (position==mFeedbackHistoryBeen.size()-1){
            holder.mXian1.setVisibility(View.INVISIBLE);
            holder.mXian2.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(true);
        }else if (position==0){

            holder.mXian2.setVisibility(View.INVISIBLE);
            holder.mXian1.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(false);
        }else {
            holder.mXian2.setVisibility(View.VISIBLE);
            holder.mXian1.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return mFeedbackHistoryBeen.size();
    }

    public class HViewHolder extends RecyclerView.ViewHolder{
        private final TextView mText;
        private final View mXian1;
        private final View mXian2;
        private final View mYuan;
        public HViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.test);
            mXian1 = itemView.findViewById(R.id.xian1);
            mXian2 = itemView.findViewById(R.id.xian2);
            mYuan = itemView.findViewById(R.id.yuan);
        }
    }
}
