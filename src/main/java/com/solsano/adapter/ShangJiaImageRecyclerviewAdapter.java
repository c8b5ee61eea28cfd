/*
 * RecyclerView adapter for a store's image list: each item inflates one image cell and loads the
 * image URL of the matching entry through LoadPicture.GlideCache.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsano.bean.bean.StoreDetailBean;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 商家-精品区Adapter
 */
public class ShangJiaImageRecyclerviewAdapter extends RecyclerView.Adapter<ShangJiaImageRecyclerviewAdapter.MyViewHodler> {

    private List<StoreDetailBean.ReturnDataBean.ImagesBean> mList;
    private Context mContext;

    /**
     * Keeps the caller's list by reference, so later changes to that list need a notify call on
     * this adapter.
     */
    public ShangJiaImageRecyclerviewAdapter(Context context, List<StoreDetailBean.ReturnDataBean.ImagesBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root's layout params, and RecyclerView then gives
        // the item its default params.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.jingpin_item, null);
        MyViewHodler hodler = new MyViewHodler(inflate);
        return hodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        StoreDetailBean.ReturnDataBean.ImagesBean bean = mList.get(position);
        LoadPicture.GlideCache(mContext, bean.getImg_url(), holder.mIcon);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {

        private final ImageView mIcon;

        public MyViewHodler(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
