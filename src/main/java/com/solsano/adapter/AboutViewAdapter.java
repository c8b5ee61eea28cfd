/*
 * Feeds a RecyclerView with a list of AboutBean rows, each inflated from about_view and bound
 * through ViewHolderTwo. onCreateViewHolder builds a holder for each new view, and
 * onBindViewHolder refills its two text fields and its click handler for each position, so every
 * bind must overwrite whatever a previous row left behind. A row that has both a from value and a
 * url opens PlayVideoActivityTwo with those two values as extras.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.my.modole.AboutBean;
import com.solsano.my.setup.PlayVideoActivityTwo;
import com.solsano.tyzx.R;

import java.util.List;

public class AboutViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<AboutBean> mList;

    public AboutViewAdapter(Context context, List<AboutBean> lists) {
        mContext = context;
        mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the layout take the RecyclerView's layout params while
        // leaving it to the RecyclerView to attach the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.about_view, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        AboutBean aboutBean = mList.get(position);
        String post_time = aboutBean.getPost_time();
        // Empty or null values still set an empty string, because a recycled holder would
        // otherwise keep the text of the row it showed before.
        if (!TextUtils.isEmpty(post_time)) {
            viewHolder.mShiJian.setText(post_time);
        } else {
            viewHolder.mShiJian.setText("");
        }
        String article_title = aboutBean.getArticle_title();
        if (!TextUtils.isEmpty(article_title)) {
            viewHolder.mNeiRong.setText(article_title);
        } else {
            viewHolder.mNeiRong.setText("");
        }
        final String from = aboutBean.getFrom();
        final String url = aboutBean.getUrl();
        // Both values must be non-empty to make the row clickable; otherwise the listener is set
        // to null so a recycled holder does not launch the previous row's video.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(url)) {
            viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayVideoActivityTwo.class);
                    intent.putExtra("from", from);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            });
        } else {
            viewHolder.mItem.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The size is read from the caller's list on each call, so changes to that list show only
        // after the caller notifies the adapter.
        return mList.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView mShiJian;
        private final TextView mNeiRong;
        private final LinearLayout mItem;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mShiJian = (TextView) itemView.findViewById(R.id.shijian);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mItem = (LinearLayout) itemView.findViewById(R.id.item);
        }
    }

}
