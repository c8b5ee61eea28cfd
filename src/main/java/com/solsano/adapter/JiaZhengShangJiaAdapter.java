/*
 * Shows homemaking merchants in a RecyclerView, one card per HsmchBean, and opens JiaZhengStore
 * for the merchant that is tapped. The adapter keeps the caller's list and context.
 * onCreateViewHolder inflates a card and caches its four views in ShangJiaViewHodler.
 * onBindViewHolder fills those views with the rating, name, icon and price, then attaches the
 * click handler.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.bean.Homemaking;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.tyzx.R;
import com.solsano.wuye.JiaZhengStore;

import java.util.List;

public class JiaZhengShangJiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference and read by index on every bind and click, so changes the caller makes
     * to this list appear on the next bind.
     */
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch;
    private Context mContext;

    public JiaZhengShangJiaAdapter(List<Homemaking.ReturnDataBean.HsmchBean> hsmch, Context context) {
        mHsmch = hsmch;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With the parent given and attachToRoot false, the card gets layout params from the
        // parent but is not added to it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiazhang_shangjia_item, parent, false);
        ShangJiaViewHodler shangJiaViewHodler = new ShangJiaViewHodler(view);
        return shangJiaViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShangJiaViewHodler shangJiaViewHodler = (ShangJiaViewHodler) holder;
        final Homemaking.ReturnDataBean.HsmchBean hsmchBean = mHsmch.get(position);
        ImageView icon = shangJiaViewHodler.mIcon;
        TextView name = shangJiaViewHodler.mName;
        TextView price = shangJiaViewHodler.mPrice;
        SimpleRatingBar star = shangJiaViewHodler.mStar;
        //设置星级
        String star2 = hsmchBean.getStar();
        // A null or empty star string becomes "0" so parseFloat gets a number. A value such as
        // "4.5" shows 4.5 stars, and non-numeric text would throw NumberFormatException.
        if (TextUtils.isEmpty(star2)){
            star2 = "0";
        }
        star.setRating(Float.parseFloat(star2));
        String mch_name = hsmchBean.getMch_name();
        name.setText(mch_name);
        String max_ico = hsmchBean.getMax_ico();

        LoadPicture.GlideCache(mContext,max_ico,icon);
        // The currency sign is prefixed to the raw average price, so a price of 35 is shown as
        // "¥35".
        price.setText("¥"+hsmchBean.getAverage_price());
        shangJiaViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JiaZhengStore.class);
                // The merchant id is looked up at tap time, using the position captured when the
                // card was bound.
                intent.putExtra("sellerId",mHsmch.get(position).getMch_id());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mHsmch.size();
    }
    /**
     * Finds the card's rating bar, name, price and image views once per inflated card, so later
     * binds reuse them without findViewById.
     */
    class ShangJiaViewHodler extends RecyclerView.ViewHolder{
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mPrice;

        private final SimpleRatingBar mStar;
        public ShangJiaViewHodler(View itemView) {
            super(itemView);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_desc);
        }
    }
}
