/*
 * Two-level list adapter. Each ListDataBean becomes a row with its name and an inner RecyclerView.
 * onBindViewHolder gives that inner list a new LinearLayoutManager and a RecyAdapter over the
 * bean's item steps.
 */
package com.solsano.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.paotui.bean.JiaGeBean;
import com.solsano.tyzx.R;

import java.util.List;

/**
 * 计价标准：每一项费用一行，行内用 RecyAdapter 列出它的各段价格。
 */
public class MoreItemAdapter extends RecyclerView.Adapter<MoreItemAdapter.ViewHolder> {
    private Context mContext;
    private List<JiaGeBean.ReturnDataBean.ListDataBean> mList;

    public MoreItemAdapter(Context context, List<JiaGeBean.ReturnDataBean.ListDataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_width and layout_height of the row's root,
        // so RecyclerView's default layout params apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.jiajia_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JiaGeBean.ReturnDataBean.ListDataBean bean = mList.get(position);
        holder.mName.setText(bean.getName());
        // A new manager and adapter are built on every bind, because a recycled holder may still
        // show another row's steps.
        holder.mList.setLayoutManager(new LinearLayoutManager(mContext));
        holder.mList.setAdapter(new RecyAdapter(bean.getItem(), mContext));
    }

    @Override
    public int getItemCount() {
        // mList is the caller's list, held by reference. Changes to it show only after a notify
        // call on this adapter.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private RecyclerView mList;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mList = (RecyclerView) itemView.findViewById(R.id.item_list);
        }
    }
}
