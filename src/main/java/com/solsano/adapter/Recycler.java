/*
 * Shows a list of XuanXiangBean options as text chips. A bean whose isBoolean() is true gets the
 * xuan1 background with red text, and the others get xuan2 with black text. A tap only reports its
 * position to the SetclickLissenr given at construction. The adapter never changes selection
 * itself, so the caller must update the beans and notify the adapter for the style to change.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.bean.XuanXiangBean;
import com.solsano.tyzx.R;

import java.util.List;

public class Recycler extends RecyclerView.Adapter<Recycler.MyViewHodler> {

    private Context mContext;
    private List<XuanXiangBean> mList;
    private SetclickLissenr mSetclickLissenr;

    public Recycler(Context context, List<XuanXiangBean> list, SetclickLissenr setclickLissenr) {
        mContext = context;
        mList = list;
        mSetclickLissenr = setclickLissenr;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item layout's root layout_width and layout_height are not
        // applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xuanitem, null);
        MyViewHodler myViewHodler = new MyViewHodler(inflate);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, final int position) {
        XuanXiangBean xuanXiangBean = mList.get(position);
        holder.mXuanXiang.setText(xuanXiangBean.getString());
        // Both background and text colour are set in each branch because holders are reused
        // between items.
        boolean aBoolean = mList.get(position).isBoolean();
        if (aBoolean) {
            holder.mXuanXiang.setBackgroundResource(R.drawable.xuan1);
            holder.mXuanXiang.setTextColor(Color.RED);
        } else {
            holder.mXuanXiang.setBackgroundResource(R.drawable.xuan2);
            holder.mXuanXiang.setTextColor(Color.BLACK);
        }

        holder.mXuanXiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time and stays in use until the item is
                // bound again.
                mSetclickLissenr.listent(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class  MyViewHodler extends RecyclerView.ViewHolder {

        private final TextView mXuanXiang;

        public MyViewHodler(View itemView) {
            super(itemView);
            mXuanXiang = (TextView) itemView.findViewById(R.id.tv_xuanxiang);
        }
    }

    public  interface SetclickLissenr {
        /**
         * Receives the adapter position of the tapped option.
         */
        void listent(int s);
    }
}
