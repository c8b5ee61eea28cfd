/*
 * Shows a list of RecyclerViewBean names, one per row. A tap anywhere on a row's rr_root layout
 * reports the view and its position to an optional listener. The listener can be set or replaced
 * at any time, because it is read at click time.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.RecyclerViewBean;
import com.solsano.tyzx.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private List<RecyclerViewBean> data;
    private Context context;

    public RecyclerViewAdapter(List<RecyclerViewBean> data, Context context) {
        this.data = data;
        this.context= context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout parameters of recyclerview_item are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tvName.setText(data.get(position).getName());
        viewHolder.rrRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder caches the row's views once at creation, so binding needs no further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView tvName;
        private RelativeLayout rrRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(io.rong.imlib.R.id.image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rrRoot = (RelativeLayout) itemView.findViewById(R.id.rr_root);

        }
    }
    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }
    /**
     * Null until setOnItemClickListener is called; it can be replaced at any time, even while rows
     * are bound.
     */
    private onItemClickListener onItemClickListener;
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
