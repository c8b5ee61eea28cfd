/*
 * Binds KMJiLu records to rows of the kaimenjilu layout in a RecyclerView. Each row shows the door
 * name, post time, a success label with an icon, and a combined link/open method text. The first
 * row differs from the rest only in which of the two zhanshi images is visible. The adapter reads
 * the caller's list directly, so the caller must notify it after changing that list.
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

import com.solsano.lingling.bean.KMJiLu;
import com.solsano.tyzx.R;

import java.util.List;

public class KaiMenJiLuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<KMJiLu> mList;

    public KaiMenJiLuRecyclerViewAdapter(Context context, List<KMJiLu> lists) {
        this.mContext = context;
        this.mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kaimenjilu, parent, false);
        // Only one view type is ever created, so onBindViewHolder can cast every holder to
        // ViewHolderTwo.
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        if (position == 0) {
            viewHolder.mZhanshi1.setVisibility(View.VISIBLE);
            viewHolder.mZhanshi2.setVisibility(View.GONE);
        } else {
            viewHolder.mZhanshi1.setVisibility(View.GONE);
            viewHolder.mZhanshi2.setVisibility(View.VISIBLE);
        }
        KMJiLu yaoshiJiLu = mList.get(position);
        // A null record leaves the row's texts and icon as they were.
        if (yaoshiJiLu != null) {
            String door_eq_name = yaoshiJiLu.getDoor_eq_name();
            if (!TextUtils.isEmpty(door_eq_name)) {
                viewHolder.mTv_menName.setText(door_eq_name);
            }

            String is_success = yaoshiJiLu.getIs_success();
            if (!TextUtils.isEmpty(is_success)) {
                // Only exactly "Y" counts as success; any other non-empty value, such as "N",
                // shows 未成功 with icon_2x54, and an empty value changes nothing.
                if (is_success.equals("Y")) {
                    viewHolder.mTv_zhuangtai.setText("成功");
                    viewHolder.mImageView.setImageResource(R.drawable.icon_2x53);
                } else {
                    viewHolder.mTv_zhuangtai.setText("未成功");
                    viewHolder.mImageView.setImageResource(R.drawable.icon_2x54);
                }
            }

            String post_time = yaoshiJiLu.getPost_time();
            if (!TextUtils.isEmpty(post_time)) {
                viewHolder.mTv_time.setText(post_time);
            }

            String link_type = "";
            String link_type1 = yaoshiJiLu.getLink_type();
            if (!TextUtils.isEmpty(link_type1)) {
                // Codes are matched exactly as written, including the case of "BlUETOOTH"; an
                // unlisted code leaves link_type empty.
                switch (link_type1) {
                    case "BlUETOOTH":
                        link_type = "蓝牙";
                        break;
                    case "WIFI":
                        link_type = "无线";
                        break;
                    case "NFC":
                        link_type = "NFC";
                        break;
                }
            }

            String open_type = "";
            String open_type1 = yaoshiJiLu.getOpen_type();
            if (!TextUtils.isEmpty(open_type1)) {
                // As with link types, only these three open codes map, and any other value leaves
                // open_type empty.
                switch (open_type1) {
                    case "SHAKE":
                        open_type = "摇一摇";
                        break;
                    case "QR":
                        open_type = "二维码";
                        break;
                    case "SCAN":
                        open_type = "扫一扫";
                        break;
                }
            }

            // The method text is set only when both codes map, e.g. WIFI and QR give 无线/二维码;
            // otherwise the view keeps its previous text.
            if (!TextUtils.isEmpty(link_type) && !TextUtils.isEmpty(open_type)) {
                viewHolder.mTv_fangshi.setText(link_type + "/" + open_type);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the seven views of one kaimenjilu row, looked up once when the row is inflated.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mZhanshi1;
        private final ImageView mZhanshi2;
        private final TextView mTv_menName;
        private final TextView mTv_time;
        private final TextView mTv_fangshi;
        private final TextView mTv_zhuangtai;
        private final ImageView mImageView;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mZhanshi1 = (ImageView) itemView.findViewById(R.id.zhanshi1);
            mZhanshi2 = (ImageView) itemView.findViewById(R.id.zhanshi2);

            mTv_menName = (TextView) itemView.findViewById(R.id.tv_menName);
            mTv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mTv_fangshi = (TextView) itemView.findViewById(R.id.tv_fangshi);
            mTv_zhuangtai = (TextView) itemView.findViewById(R.id.tv_zhuangtai);
            mImageView = (ImageView) itemView.findViewById(R.id.img_zhuang);
        }
    }

}
