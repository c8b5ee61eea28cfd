/*
 * Shows a read-only list of service comments from JiaZhengPingJiaBean in a RecyclerView, using the
 * same pinglun_item row as the store comment list. MyViewHodler finds the five child views once,
 * and onBindViewHolder fills avatar, nickname, post time, comment text and a star rating parsed
 * from a string. The list passed in is used directly, without copying.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.bean.JiaZhengPingJiaBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class PingLunRecyclerviewAdapter1 extends RecyclerView.Adapter<PingLunRecyclerviewAdapter1.MyViewHodler> {
    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mList;

    public PingLunRecyclerviewAdapter1(Context context, List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout_ attributes from XML
        // take effect and the RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pinglun_item, parent, false);
        MyViewHodler myViewHodler = new MyViewHodler(inflate);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        // Every view in the row is set on each bind, so a reused holder shows no values from a
        // previous entry.
        JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean commentCommentBean = mList.get(position);
        String star = commentCommentBean.getStar();
        // A null or empty star value is shown as one star. Any other non-numeric value makes
        // Float.parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(star)) {
            star = "1";
        }
        // Fractional stars are shown too, e.g. "5" gives five stars and "4.5" four and a half.
        float starCount = Float.parseFloat(star);
        holder.mStar.setRating(starCount);
        holder.mDate.setText(commentCommentBean.getPost_time());
        // The avatar is loaded through the LoadPicture.GlideCacheRound helper.
        LoadPicture.GlideCacheRound(mContext, commentCommentBean.getAvatar(), holder.mIcon);
        holder.mName.setText(commentCommentBean.getNick_name());
        holder.mNeiRong.setText(commentCommentBean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's child views so binding does not search the view tree again.
     */
    public class MyViewHodler extends RecyclerView.ViewHolder {
        private final TextView mNeiRong;
        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final TextView mDate;
        private final ImageView mIcon;

        public MyViewHodler(View itemView) {
            super(itemView);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.name);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
