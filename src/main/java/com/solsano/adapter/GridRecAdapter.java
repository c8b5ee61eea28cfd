/*
 * Shows a grid of up to nine picked pictures, plus one trailing add button while fewer than nine
 * are picked. Taps and long presses go to a SetClicklistener by cell position. The Type list is
 * read on every count and bind, so the caller must change it and then refresh the adapter. The
 * listener gets positions where a value equal to the list size means the add cell.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsano.bean.bean.Type;
import com.solsano.tyzx.R;
import com.solsano.tyzx.infent.SetClicklistener;
import com.solsano.view.LoadPicture;

import java.util.List;

public class GridRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SetClicklistener mSetClicklistener;
    private List<com.solsano.bean.bean.Type> types;

    private Context mContext;

    public GridRecAdapter(SetClicklistener setClicklistener, List<Type> types, Context context) {
        this.types = types;
        mSetClicklistener = setClicklistener;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xuanpicture_item, null);
        GrideViewHoder grideViewHoder = new GrideViewHoder(inflate);
        return grideViewHoder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        GrideViewHoder holder = (GrideViewHoder) holder1;

        // the cell after the last picture shows the add button
        if (position == types.size()) {
            holder.image.setImageResource(R.drawable.ios1x_021);

        } else {
            // Loads the picture from the Type's local file path through LoadPicture's cache
            // helper.
            LoadPicture.GlideCache(mContext, types.get(position).getFile().getAbsolutePath(), holder.image);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetClicklistener.clicklistenner(position);
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's return value is passed back, so the listener decides whether the
                // long press is consumed.
                boolean aBoolean = mSetClicklistener.longclicklistenner(position);
                return aBoolean;
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 3 pictures there are 4 cells: positions 0 to 2 for pictures and 3 for the add
        // button. At 9 or more pictures only 9 cells show and no add cell appears, since the
        // position never reaches the list size.
        return types.size() < 9 ? types.size() + 1 : 9;
    }

    private class GrideViewHoder extends RecyclerView.ViewHolder {

        private final ImageView image;

        public GrideViewHoder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_grida_image);
        }
    }
}
