/*
 * Shows the products of one order in a RecyclerView, each row with price, quantity, specification,
 * name and image, and opens the product detail screen when a row is tapped. The click listener is
 * attached once when a row view is created. onBindViewHolder stores the bound position in the
 * row's tag, and the listener reads that tag to find the product, so a row must be bound before a
 * click can act.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.OrderListBean;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class ShopingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row data; getItemCount, binding and clicks all read this same list.
     */
    private List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> mProductListBeen;
    private Context mContext;



    public ShopingListAdapter(List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> productListBeen, Context context) {
        mProductListBeen = productListBeen;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.shoplist_item, parent, false);

        // One listener per created view. It reads the position tag set in onBindViewHolder instead
        // of capturing a position, because recycled views are rebound to other positions.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag==null){
                    return;
                }
                if (tag instanceof Integer){
                    int pos = (int) tag;
                    // The size check skips clicks whose stored position is past the end of the
                    // list, e.g. after items are removed.
                    if (mProductListBeen.size() > pos){
                        OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean = mProductListBeen.get(pos);
                        String goods_id = productListBean.getGoods_id();
                        Intent intent = new Intent(mContext, DetailSortActivity.class);
                        intent.putExtra("goods_id", goods_id);
                        mContext.startActivity(intent);
                    }

                }
            }
        });

        return new ShopViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopViewHodler shopViewHodler = (ShopViewHodler) holder;
        OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean = mProductListBeen.get(position);
        // Price and quantity get ¥ and x prefixes, e.g. a quantity of 2 shows x2.
        shopViewHodler.mPrice.setText("¥"+productListBean.getGoods_price());
        shopViewHodler.mNum.setText("x"+productListBean.getGoods_num());
        shopViewHodler.mGuiGe.setText(productListBean.getStandard());
        shopViewHodler.mName.setText(productListBean.getGoods_name());
        LoadPicture.GlideCache(mContext,productListBean.getGoods_images(),shopViewHodler.mImg);
        // Stores the position that the click listener reads.
        shopViewHodler.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mProductListBeen.size();
    }

    private class ShopViewHodler extends RecyclerView.ViewHolder{

        private final TextView mPrice;
        private final TextView mNum;
        private final TextView mGuiGe;
        private final TextView mName;
        private final ImageView mImg;

        public ShopViewHodler(View itemView) {
            super(itemView);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mNum = (TextView) itemView.findViewById(io.rong.imkit.R.id.num);
            mGuiGe = (TextView) itemView.findViewById(R.id.guige);
            mName = (TextView) itemView.findViewById(R.id.name);
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
