/*
 * Feeds a grid of picked image paths that ends in an add cell while fewer than three paths are
 * present. getItemCount adds one extra cell in that case. onBindViewHolder treats position == list
 * size as that extra cell and shows a fixed drawable there instead of loading a path. Taps and
 * long presses on any cell, including the add cell, are handed by position to the
 * SetClicklistener.
 */
package com.solsano.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsano.tyzx.R;
import com.solsano.tyzx.infent.SetClicklistener;
import com.solsano.view.LoadPicture;

import java.util.List;

public class SelectImageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Handler mHandler;
    private SetClicklistener mSetClicklistener;
    private List<String> mList;

    public SelectImageRecyclerViewAdapter(Context context, List<String> list, SetClicklistener setClicklistener) {
        this.mContext = context;
        this.mList = list;
        this.mSetClicklistener = setClicklistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_item, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        // With two paths, getItemCount returns 3 and position 2 lands here; with three or more
        // paths no position equals the size, so every cell loads a path.
        if (position == mList.size()) {
            viewHolder.mImage.setImageResource(R.drawable.ios1x_021);
        } else {
            LoadPicture.GlideCache(mContext, mList.get(position), viewHolder.mImage);
        }
        viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetClicklistener.clicklistenner(position);
            }
        });
        viewHolder.mImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, while false lets the ordinary click fire
                // as well.
                boolean longclicklistenner = mSetClicklistener.longclicklistenner(position);
                return longclicklistenner;
            }
        });
    }


    @Override
    public int getItemCount() {
        int size = mList.size();
        // For example, 0 paths gives 1 cell (only the add cell), 2 paths give 3 cells, and 3 paths
        // give 3 cells, so the add cell disappears once three paths are chosen.
        if (size <3){
            return size+1;
        }
        return size;
    }


    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mImage;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.item_grida_image);
        }
    }
}
