/*
 * Shows icon-and-label items from RunRecyclerViewBean, with the icon sized from the screen width
 * read once at construction. Each icon is a third of that width wide and a ninth tall, with a
 * ninth of padding on each side, so with 1080 px it is 360x120 with a 120x120 drawn area. Tapping
 * an icon passes its position to an optional Views.OnClickListener. A null data list shows no
 * items.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.RunRecyclerViewBean;
import com.solsano.tyzx.R;
import com.solsano.util.LogG;
import com.solsano.util.Views;

import java.util.List;

public class RunRecyclerView extends RecyclerView.Adapter<RunRecyclerView.ViewHolder> {
    private Context context;
    private List<RunRecyclerViewBean> mData;
    private int width  ;
    public RunRecyclerView(Context context, List<RunRecyclerViewBean> mData) {
        this.context = context;
        this.mData = mData;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is read once, so a later size change is not reflected unless a new adapter is
        // made.
        width = displayMetrics.widthPixels;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.housekeepingmore_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This adapter does not override getItemViewType, so the logged value is the default 0.
        int itemViewType = holder.getItemViewType();
        LogG.V("itemViewType=="+itemViewType);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // The icon's size and padding are reset on every bind because holders are reused.
        layoutParams.width = width / 3;
        layoutParams.height = width / 9;
        layoutParams.setMargins(0,0,0,0);
        holder.image.setLayoutParams(layoutParams);
        holder.image.setPadding(width / 9,0,width / 9,0);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        // getId() is used as a drawable resource id.
        holder.image.setImageResource(mData.get(position).getId());
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.tvName.getLayoutParams();
        // The label gets a fixed 15-pixel top margin, which is not scaled for screen density.
        layoutParams1.setMargins(0,15,0,0);
        holder.tvName.setLayoutParams(layoutParams1);
        holder.tvName.setText(mData.get(position).getName());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(io.rong.imlib.R.id.image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is unset.
     */
    private Views.OnClickListener onItemClickListener;

    public void setOnItemClickListener(Views.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
