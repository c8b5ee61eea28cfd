/*
 * RecyclerView adapter that shows one row per price item from the list it was given. Each row
 * shows the item's getTids() as its title and a price line built from getPrice() and getPer(). The
 * list is held by reference, so changes to it show after the usual notify calls.
 */
package com.solsano.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.paotui.bean.JiaGeBean;
import com.solsano.tyzx.R;

import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mList;
    private Context mContext;

    public RecyAdapter(List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> list, Context context) {

        this.mList = list;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row uses the jiajia2_item layout.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.jiajia2_item, null);
        RViewHolder jViewHolder = new RViewHolder(inflate);
        return jViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RViewHolder.
        RViewHolder jViewHolder = (RViewHolder) holder;
        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mList.get(position);
        jViewHolder.mTitle.setText(itemBean.getTids());
        jViewHolder.mPrice.setText(itemBean.getPrice() + itemBean.getPer());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the title and price views once per inflated row.
     */
    private class RViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mPrice;

        public RViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mPrice = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
