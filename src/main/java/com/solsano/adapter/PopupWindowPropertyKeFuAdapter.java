/*
 * Shows property customer-service contacts as avatar and nickname rows in a RecyclerView and
 * reports a tapped row's position to the listener given to setItemOnClickListener. The click
 * handler reads the listener field only when a tap happens, so the listener may be set before or
 * after rows are bound. The contact list is used as passed in.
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

import com.solsano.bean.bean.property_fullBean;
import com.solsano.tyzx.R;
import com.solsano.util.LogG;
import com.solsano.util.Views;
import com.solsano.view.LoadPicture;

import java.util.List;

public class PopupWindowPropertyKeFuAdapter extends RecyclerView.Adapter<PopupWindowPropertyKeFuAdapter.ViewHolder> {


    private Context context;
    private List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData;
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyKeFuAdapter(Context context, List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData) {
        this.context = context;
        this.mData = mData;
        // Calling size() here means the constructor needs a non-null list.
        LogG.V(mData.size() + "===999====");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the root of proptery_item are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.proptery_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LoadPicture.GlideCache(context, mData.get(position).getAvatar(), holder.image);
        holder.tvName.setText(mData.get(position).getNick_name());
        // A new handler is set on each bind, capturing this bind's position; when no listener is
        // set, taps do nothing.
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
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the avatar, name and clickable root of one row.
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
     * Replaces any earlier listener; passing null stops reporting taps.
     */
    public void setItemOnClickListener(Views.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
