/*
 * Binds YaoshiJiLu records to rows of the shenqingjilu layout in a RecyclerView, showing a face
 * image, the room address, a time and a review-state label. The adapter reads the caller's list
 * directly, so the caller must notify it after changing that list.
 */
package com.solsano.lingling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.lingling.bean.YaoshiJiLu;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class YaoShiJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<YaoshiJiLu> mList;

    public YaoShiJiLuRecyclerViewAdapter(Context context, List<YaoshiJiLu> lists) {
        this.mContext = context;
        this.mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shenqingjilu, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        YaoshiJiLu yaoshiJiLu = mList.get(position);
        if (yaoshiJiLu != null) {
            String face_img = yaoshiJiLu.getFace_img();
            // An empty face_img falls back to the icon_2x43 drawable; otherwise the value is
            // handed to LoadPicture.GlideCache with the row's image view.
            if (TextUtils.isEmpty(face_img)) {
                viewHolder.mImg.setImageResource(R.drawable.icon_2x43);
            } else {
                LoadPicture.GlideCache(mContext, face_img, viewHolder.mImg);
            }

            // The tv_xiaqu view shows the record's room address.
            String name = yaoshiJiLu.getRoom_add();
            if (!TextUtils.isEmpty(name)) {
                viewHolder.mName.setText(name);
            }

            String time = yaoshiJiLu.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.mTime.setText(time);
            }

            String zhuangtai = yaoshiJiLu.getZhuangtai();
            if (!TextUtils.isEmpty(zhuangtai)) {
                // Only "N" shows the 审核中 label. Any other non-empty value hides it, and an empty
                // value leaves its visibility unchanged.
                if (zhuangtai.equals("N")) {
                    viewHolder.mShenHe.setVisibility(View.VISIBLE);
                    viewHolder.mShenHe.setText("审核中");
                } else {
                    viewHolder.mShenHe.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the four views of a shenqingjilu row, found once when the row is inflated.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final TextView mTime;
        private final TextView mName;
        private final TextView mShenHe;
        private final ImageView mImg;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            mName = (TextView) itemView.findViewById(R.id.tv_xiaqu);
            mShenHe = (TextView) itemView.findViewById(R.id.Shenhezhhuangtai);
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }
    }

}
