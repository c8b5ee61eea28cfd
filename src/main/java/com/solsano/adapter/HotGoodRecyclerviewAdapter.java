/*
 * Lists a store's hot goods in a RecyclerView, each remai_item row showing the thumbnail, name,
 * standard text and VIP price. Tapping a row's root layout opens the goods detail screen. Binding
 * copies fields from the HotGoodsBean at that position into views found once in MyViewHodler. The
 * click listener captures that same bean, so the tap carries its goods id.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.bean.StoreDetailBean;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class HotGoodRecyclerviewAdapter extends RecyclerView.Adapter<HotGoodRecyclerviewAdapter.MyViewHodler> {

    private Context mContext;
    private List<StoreDetailBean.HotGoodsBean> mList;

    public HotGoodRecyclerviewAdapter(Context context, List<StoreDetailBean.HotGoodsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.remai_item, null);
        MyViewHodler myViewHodler = new MyViewHodler(inflate);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {
        final StoreDetailBean.HotGoodsBean hotGoodsBean = mList.get(position);
        // The thumbnail goes through LoadPicture's cache helper, which takes the context, the
        // image address and the target view.
        LoadPicture.GlideCache(mContext,hotGoodsBean.getGoods_thumb(),holder.mImg);
        String goods_name = hotGoodsBean.getGoods_name();
        holder.mName.setText(goods_name);
        String standard = hotGoodsBean.getStandard();
        // The standard field fills the view stored as mYiShou.
        holder.mYiShou.setText(standard);
        String vip_price = hotGoodsBean.getVip_price();
        holder.mPrice.setText(vip_price);

        holder.mViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at tap time from the captured bean and passed to
                // DetailSortActivity under the goods_id extra key.
                String goods_id = hotGoodsBean.getGoods_id();
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                intent.putExtra("goods_id",goods_id );
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder{

        private final ImageView mImg;
        private final TextView mName;
        private final TextView mPrice;
        private final TextView mYiShou;
        /**
         * mYuanJia is looked up but onBindViewHolder never sets it, so it shows whatever the
         * layout holds.
         */
        private final TextView mYuanJia;
        private final LinearLayout mViewById;

        public MyViewHodler(View itemView) {
            super(itemView);

            mImg = (ImageView)itemView.findViewById(R.id.img);
            mName = (TextView)itemView.findViewById(R.id.name);
            mPrice = (TextView)itemView.findViewById(R.id.price);
            mYiShou = (TextView)itemView.findViewById(R.id.yishou);
            mYuanJia = (TextView)itemView.findViewById(R.id.yuanjia);
            mViewById = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }
}
