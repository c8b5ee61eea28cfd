/*
 * Shows a list of merchant entries in a RecyclerView, one row per HsmchBean, each with a star
 * rating, name, picture and price, and opens the WeiXiuStore screen for the tapped merchant.
 * onCreateViewHolder inflates the row layout into a ShangJiaViewHodler, onBindViewHolder fills
 * that holder from the list entry at its position, and getItemCount reports the list size. The
 * list and context given to the constructor are kept as references and are read on every bind and
 * click.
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
import com.solsano.wuye.WeiXiuStore;

import java.util.List;

public class WeiXiuShangJiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch;

    public WeiXiuShangJiaAdapter(List<Homemaking.ReturnDataBean.HsmchBean> hsmch, Context context) {
        mHsmch = hsmch;
        mContext = context;
    }

    /**
     * Holds the four row views, found once per inflated row, so binding does not search the layout
     * again.
     */
    class ShangJiaViewHodler extends RecyclerView.ViewHolder {


        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final TextView mPrice;
        private final ImageView mIcon;

        public ShangJiaViewHodler(View itemView) {
            super(itemView);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_desc);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jiazhang_shangjia_item, parent, false);
        ShangJiaViewHodler shangJiaViewHodler = new ShangJiaViewHodler(view);
        return shangJiaViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShangJiaViewHodler shangJiaViewHodler = (ShangJiaViewHodler) holder;
        Homemaking.ReturnDataBean.HsmchBean hsmchBean = mHsmch.get(position);
        final ImageView icon = shangJiaViewHodler.mIcon;
        TextView name = shangJiaViewHodler.mName;
        TextView price = shangJiaViewHodler.mPrice;

        SimpleRatingBar star = shangJiaViewHodler.mStar;
        String star1 = hsmchBean.getStar();
        // A null or empty star value is treated as "0", so the bar shows no stars instead of
        // failing to parse; a non-numeric value would still make Float.parseFloat throw
        // NumberFormatException.
        if (TextUtils.isEmpty(star1)) {
            star1 = "0";
        }
        star.setRating(Float.parseFloat(star1));

        String mch_name = hsmchBean.getMch_name();
        name.setText(mch_name);
        String max_ico = hsmchBean.getMax_ico();
      LoadPicture.GlideCache(mContext, max_ico, icon);
        // The currency sign is put in front of the raw average price, so a value of 35 shows as
        // "¥35".
        price.setText("¥"+hsmchBean.getAverage_price());

        shangJiaViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WeiXiuStore.class);
                // Reads the merchant id from the list entry at the position bound here and passes
                // it under the key "sellerId" to the store screen.
                intent.putExtra("sellerId",mHsmch.get(position).getMch_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHsmch.size();
    }
}
