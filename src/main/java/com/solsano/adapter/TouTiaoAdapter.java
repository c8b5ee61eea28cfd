/*
 * Binds headline records to recycler rows showing a title, the article title and a cover image. A
 * tap on the cover opens HeadlinesActivity with the whole record. The list is stored by reference,
 * so the caller must notify the adapter after changing it.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;
import com.solsano.wuye.HeadlinesActivity;

import java.util.List;

public class TouTiaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<HeadlinesBean.ReturnDataBean> mList;
    private Context mContext;

    public TouTiaoAdapter(List<HeadlinesBean.ReturnDataBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.toutiao_item,parent,false);
        TouTiaoViewHolder touTiaoViewHolder = new TouTiaoViewHolder(view);
        return touTiaoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TouTiaoViewHolder viewHolder = (TouTiaoViewHolder) holder;
        final HeadlinesBean.ReturnDataBean returnDataBean = mList.get(position);
        // A null entry is skipped entirely, so the recycled holder keeps showing whatever it last
        // bound.
        if (returnDataBean != null) {
           String tag = returnDataBean.getTag();
            // The title prefers the tag and falls back to the article title when the tag is null
            // or empty; a record without a tag then shows its article title in both text views.
            if(!TextUtils.isEmpty(tag)){
                viewHolder.mBiaoTi.setText(tag);
            }else{
                viewHolder.mBiaoTi.setText(returnDataBean.getArticle_title());
            }
            viewHolder.mNeiRong.setText(returnDataBean.getArticle_title());
            // The cover goes through LoadPicture.GlideCacheCrop into the large image view.
            LoadPicture.GlideCacheCrop(mContext, returnDataBean.getCover_photo(), viewHolder.mImg);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record travels as the "data" extra, so its type must be Serializable or
                    // Parcelable for putExtra to accept it.
                    mContext.startActivity(new Intent(mContext,HeadlinesActivity.class).putExtra("data",returnDataBean));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the three row views once, so each bind only sets text, the image and the click
     * listener.
     */
    private class TouTiaoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mBiaoTi;
        private final TextView mNeiRong;

        public  TouTiaoViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_datu);
            mBiaoTi = (TextView) itemView.findViewById(R.id.tv_biaoti);
            mNeiRong = (TextView) itemView.findViewById(R.id.tv_neirong);
        }
    }
}
