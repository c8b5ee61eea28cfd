/*
 * Shows a read-only list of store comments in a RecyclerView, each row holding an avatar,
 * nickname, post time, comment text and a star rating parsed from a string. MyViewHodler looks up
 * the child views once per item view, and onBindViewHolder fills them from the entry at the given
 * position. The caller's list is used directly, so its changes appear once the adapter is
 * notified.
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
import com.solsano.bean.bean.StoreDetailBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class PingLunRecyclerviewAdapter extends RecyclerView.Adapter<PingLunRecyclerviewAdapter.MyViewHodler> {
    private Context mContext;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it has to be non-null.
     */
    private List<StoreDetailBean.CommentCommentBean> mList;

    public PingLunRecyclerviewAdapter(Context context, List<StoreDetailBean.CommentCommentBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_ attributes on the item's root in XML are not
        // applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pinglun_item, null);
        MyViewHodler myViewHodler = new MyViewHodler(inflate);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        // Each bind sets every view in the row, so nothing left over from an earlier entry shows
        // in a reused holder.
        StoreDetailBean.CommentCommentBean commentCommentBean = mList.get(position);
        String star = commentCommentBean.getStar();
        // A null or empty star value is shown as one star. A non-numeric value still makes
        // Float.parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(star)) {
            star = "1";
        }
        // The rating may be fractional, e.g. "4" shows four stars and "4.5" four and a half.
        float starCount = Float.parseFloat(star);
        holder.mStar.setRating(starCount);
        holder.mDate.setText(commentCommentBean.getPost_time());
        // The avatar URL goes through the LoadPicture.GlideCacheCrop helper into the icon.
        LoadPicture.GlideCacheCrop(mContext, commentCommentBean.getAvatar(), holder.mIcon);
        holder.mName.setText(commentCommentBean.getNick_name());
        holder.mNeiRong.setText(commentCommentBean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the five child views of pinglun_item, looked up once when the holder is created.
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
