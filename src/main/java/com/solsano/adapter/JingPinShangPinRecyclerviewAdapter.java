/*
 * Shows a store's top goods as image-only items and opens DetailSortActivity for the product that
 * is tapped. Each bind loads the goods thumbnail into the cached ImageView and attaches a click
 * listener that carries the goods id. The list passed in is used directly, and its size is the
 * item count.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsano.bean.bean.StoreDetailBean;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class JingPinShangPinRecyclerviewAdapter extends RecyclerView.Adapter<JingPinShangPinRecyclerviewAdapter.MyViewHodler> {


    private Context  mContext;
    private List<StoreDetailBean.TopGoodsBean> mList;
    public JingPinShangPinRecyclerviewAdapter(Context context, List<StoreDetailBean.TopGoodsBean>  list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.jingpin_item, null);
        MyViewHodler myViewHodler = new MyViewHodler(inflate);

        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        // Declared final so the click listener below can capture this row's bean; a tap therefore
        // opens the goods that was bound to this holder most recently.
        final StoreDetailBean.TopGoodsBean topGoodsBean = mList.get(position);

        LoadPicture.GlideCache(mContext,topGoodsBean.getGoods_thumb(),holder.mImg);
        (holder.mImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mProductId = topGoodsBean.getGoods_id();
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                // The product id is sent under the "goods_id" extra key as the String returned by
                // getGoods_id.
                intent.putExtra("goods_id",mProductId);
                //把参数附上
                mContext.startActivity(intent);
            }
        });

    }




    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds only the single image view found by R.id.img, which is also the click target.
     */
    public  class MyViewHodler extends RecyclerView.ViewHolder{
        private final ImageView mImg;

        public MyViewHodler(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
