/*
 * Shows product reviews in a RecyclerView, turning each PingLieBean.ReturnDataBean into one
 * ping_lie row with an avatar, nickname, post time, star rating and comment text.
 * onCreateViewHolder inflates the row and ViewHolderTwo looks up its views once. onBindViewHolder
 * then fills those views from the item at that position and loads the avatar through xUtils with
 * the ImageOptions built in the constructor. Each field has a branch for an empty value that
 * resets the view, because rows are recycled and would otherwise keep old content.
 */
package com.solsano.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.discovery.shopping.shangchengxiangqing.bean.PingLieBean;
import com.solsano.tyzx.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品评论
 */

public class PingLieRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PingLieBean.ReturnDataBean> mList;
    private final ImageOptions mOptions;

    public PingLieRecyclerViewAdapter(Context context, List<PingLieBean.ReturnDataBean> lists) {
        this.mContext = context;
        this.mList = lists;

        // Uses the same placeholder, RGB_565 and memory-cache settings as the goods adapters, but
        // with GIFs not ignored, so GIF avatars load as GIFs.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ping_lie, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        PingLieBean.ReturnDataBean ReturnDataBean = mList.get(position);
        // A null entry skips every update, so a recycled row keeps whatever it last displayed.
        if (ReturnDataBean != null) {
            String avatar = ReturnDataBean.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {

                x.image().bind(viewHolder.mIcon, avatar, mOptions);

            } else {
                // Setting the placeholder directly stops a recycled row from showing the previous
                // reviewer's avatar when this review has none.
                viewHolder.mIcon.setImageResource(R.drawable.dl1x_101);
            }
            String nick_name = ReturnDataBean.getNick_name();
            if (!TextUtils.isEmpty(nick_name)) {
                viewHolder.mName.setText(nick_name);
            } else {
                viewHolder.mName.setText("");
            }
            String post_time = ReturnDataBean.getPost_time();
            if (!TextUtils.isEmpty(post_time)) {
                viewHolder.mTime.setText(post_time);
            } else {
                viewHolder.mTime.setText("");
            }
            String star = ReturnDataBean.getStar();
            if (!TextUtils.isEmpty(star)) {
                // star must be a numeric string. For example, "4" gives four stars and "4.5"
                // gives four and a half.
                float i = Float.parseFloat(star);
                viewHolder.mStar.setRating(i);
            } else {
                // An empty star value resets the bar to zero instead of leaving the previous row's
                // rating.
                viewHolder.mStar.setRating(0);
            }
            String comment = ReturnDataBean.getComment();
            if (!TextUtils.isEmpty(comment)) {
                // VISIBLE must be set again here because a recycled row may have been hidden by
                // the GONE branch for an earlier empty comment.
                viewHolder.mContent.setVisibility(View.VISIBLE);
                viewHolder.mContent.setText(comment);
            } else {
                viewHolder.mContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per review, read from the caller's list, so the caller must notify the adapter
        // after changing that list.
        return mList.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mTime;
        private final TextView mContent;
        private final SimpleRatingBar mStar;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            // The icon, time and content ids come from the io.rong.imkit R class, so the ping_lie
            // layout must declare those ids, while item_star and name come from the app's own R.
            mIcon = (ImageView) itemView.findViewById(io.rong.imkit.R.id.icon);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTime = (TextView) itemView.findViewById(io.rong.imkit.R.id.time);
            mContent = (TextView) itemView.findViewById(io.rong.imkit.R.id.content);
        }
    }
}
