/*
 * A RecyclerView adapter for recommended homemaking service categories. Each cell loads the
 * category icon through LoadPicture.GlideCache and shows the category name. The category list is
 * kept by reference, and its size is the item count. There is a single view type, so
 * onCreateViewHolder always builds an ItemViewHolder and onBindViewHolder casts to it.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.Homemaking;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class JiaZhengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Homemaking.ReturnDataBean.RecSortBean> mSortBeen;
    private Context mContext;

    public JiaZhengAdapter(List<Homemaking.ReturnDataBean.RecSortBean> rec_sort, Context context) {
        mSortBeen = rec_sort;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the service_item root's layout_* attributes are not
        // resolved against the RecyclerView.
        View view =LayoutInflater.from(mContext).inflate(R.layout.service_item,null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Homemaking.ReturnDataBean.RecSortBean recSortBean = mSortBeen.get(position);

        // The icon URL and the target image view are handed to LoadPicture.GlideCache, which does
        // the loading.
        LoadPicture.GlideCache(mContext,recSortBean.getSort_ico(),itemViewHolder.mBeiJing);
        itemViewHolder.mContent.setText(recSortBean.getSort_name());
    }

    @Override
    public int getItemCount() {
        return mSortBeen.size();
    }

    /**
     * Finds the image and text views once per created holder, so each bind only sets content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mBeiJing;
        private final TextView mContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mBeiJing = (ImageView) itemView.findViewById(R.id.bejing);
            mContent = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
