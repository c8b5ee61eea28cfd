/*
 * Turns a list of GuessLikeBean goods into hot_good_item2 cards, each with a thumbnail, name,
 * standard, member price and crossed-out market price. onCreateViewHolder inflates a card and
 * ViewHolderTwo finds its views once. onBindViewHolder reads the entry at its position, writes
 * each text field and binds the thumbnail via xUtils using the constructor's ImageOptions. It also
 * sets an image tap that starts DetailSortActivity carrying the entry's goods_id. The adapter
 * holds the caller's list itself, so after changing that list the caller must notify the adapter.
 */
package com.solsano.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.banner.ShangCheng;
import com.solsano.bean.ShopCartDao;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品图片适配器
 */
public class ShangPinRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private Handler mHandler;
    private ShopCartDao shopCartDao;
    private List<ShangCheng.ReturnDataBean.GuessLikeBean> list;
    private ImageOptions mOptions;

    public ShangPinRecyclerViewAdapter(Context context, List<ShangCheng.ReturnDataBean.GuessLikeBean> guess_like, ShopCartDao shopCartDao, Handler handler) {
        this.mContext = context;
        this.list = guess_like;
        this.mHandler = handler;
        this.shopCartDao = shopCartDao;
        // One options object is reused for every thumbnail: a placeholder while loading or after a
        // failure, 16-bit RGB_565 decoding without alpha, memory caching on, and GIFs treated as
        // static images.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the card's XML layout params while
        // leaving the actual attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_good_item2, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only ViewHolderTwo is ever created, so this cast matches every holder.
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;

        //会员价
        String vip_price = list.get(position).getVip_price();
        // An empty value clears the TextView's previous text. The other text fields below
        // follow the same rule.
        if (!TextUtils.isEmpty(vip_price)) {
            viewHolder.vip_price.setText(vip_price);
        } else {
            viewHolder.vip_price.setText("");
        }
        x.image().bind(viewHolder.tu, list.get(position).getGoods_thumb(), mOptions);
        //商品图片
        viewHolder.tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                // The index is the one captured at bind time, and the list is read when the image
                // is tapped; DetailSortActivity receives the id under the goods_id extra.
                intent.putExtra("goods_id", list.get(position).getGoods_id());
                mContext.startActivity(intent);
            }
        });

        //商品名称
        String goods_name = list.get(position).getGoods_name();
        if (!TextUtils.isEmpty(goods_name)) {
            viewHolder.name.setText(goods_name);
        } else {
            viewHolder.name.setText("");
        }
        String standard = list.get(position).getStandard();
        if (!TextUtils.isEmpty(standard)) {
            viewHolder.standard.setText(standard);
        } else {
            viewHolder.standard.setText("");
        }
        //市场价格
        String market_price = list.get(position).getMarket_price();
        if (!TextUtils.isEmpty(market_price)) {
            viewHolder.market_price.setText(market_price);
        } else {
            viewHolder.market_price.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Exactly one card per list entry.
        return list.size();
    }


    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private ImageView tu;
        private TextView name;//商品名称
        private TextView standard;//规格
        private TextView vip_price;//会员价格
        private TextView market_price;//市场价格

        public ViewHolderTwo(View itemView) {
            super(itemView);
            tu = (ImageView) itemView.findViewById(R.id.img_tu1);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            standard = (TextView) itemView.findViewById(R.id.tv_standard);
            vip_price = (TextView) itemView.findViewById(R.id.tv_vip_price);
            market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
            // setFlags swaps the paint's flags for the strike-through flag alone, so the market
            // price is always drawn crossed out.
            market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
