/*
 * Shows a ShangBean list as avatar and nickname rows in a RecyclerView and passes a tapped row's
 * position to the listener set through setItemOnClickListener. The listener field is read only
 * when a tap occurs, so it can be set at any time. The row layout and holder match those of the
 * customer-service adapter.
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

import com.solsano.bean.bean.ShangBean;
import com.solsano.tyzx.R;
import com.solsano.util.LogG;
import com.solsano.util.Views;
import com.solsano.view.LoadPicture;

import java.util.List;

public class PopupWindowPropertyShangAdapter extends RecyclerView.Adapter<PopupWindowPropertyShangAdapter.ViewHolder> {


    private Context context;
    private List<ShangBean> mData;
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyShangAdapter(Context context, List<ShangBean> mData) {
        this.context = context;
        this.mData = mData;
        // size() is called on the list here, so it must be non-null when the adapter is built.
        LogG.V(mData.size() + "===999====");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given to inflate, so the root's layout_ attributes from XML are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.proptery_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LoadPicture.GlideCache(context, mData.get(position).getAvatar(), holder.image);
        holder.tvName.setText(mData.get(position).getNick_name());
        // Set anew on every bind so the captured position matches the shown entry; with no
        // listener set the tap is ignored.
        holder.rr_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero rows for a null list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the avatar, name and root views found once per item view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView image;
        private TextView tvName;
        private RelativeLayout rr_root;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rr_root = (RelativeLayout) itemView.findViewById(R.id.rr_root);
        }
    }

    /**
     * Any earlier listener is replaced; null turns off tap reporting.
     */
    public void setItemOnClickListener(Views.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
