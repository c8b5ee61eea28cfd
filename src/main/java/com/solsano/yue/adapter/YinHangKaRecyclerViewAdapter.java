/*
 * Lists banks to choose from, each row showing a name and, for known names, an icon. Tapping a row
 * ends the hosting Activity with result code 2 and the row's name in the "name" extra, so the
 * caller gets the choice in onActivityResult. For that reason the Context passed in must be the
 * Activity that was started for a result, or the cast in the click handler fails.
 */
package com.solsano.yue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.yue.bean.KaBean;

import java.util.List;

public class YinHangKaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Only read, never changed, by the adapter.
     */
    private List<KaBean> mList;

    public YinHangKaRecyclerViewAdapter(Context context, List<KaBean> lists) {
        mContext = context;
        mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.friend_rel_itme2, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        KaBean kaBean = mList.get(position);
        String name = kaBean.getName();
        // With a null or empty name, text and icon are cleared for this row.
        if (!TextUtils.isEmpty(name)) {
            // The name text is set before the icon is chosen, so an unknown name still shows its
            // text with no icon.
            viewHolder.mTvname.setText(name);
            // Only these exact names get an icon. Any other name clears the ImageView.
            switch (name) {
                case "中国工商银行":
                    viewHolder.mImg.setImageResource(R.drawable.gongshang);
                    break;
                case "招商银行":
                    viewHolder.mImg.setImageResource(R.drawable.zhaoshang);
                    break;
                case "广发银行":
                    viewHolder.mImg.setImageResource(R.drawable.guangfa);
                    break;
                case "中国农业银行":
                    viewHolder.mImg.setImageResource(R.drawable.nongye);
                    break;
                case "中国建设银行":
                    viewHolder.mImg.setImageResource(R.drawable.jianshe);
                    break;
                case "中国银行":
                    viewHolder.mImg.setImageResource(R.drawable.zhongguo);
                    break;
                case "中国交通银行":
                    viewHolder.mImg.setImageResource(R.drawable.jiaotong);
                    break;
                case "浦发银行":
                    viewHolder.mImg.setImageResource(R.drawable.pufa);
                    break;
                // The explicit clear matters because holders are recycled. Without it, a row with
                // an unknown name would keep the icon of the bank it showed before.
                default:
                    viewHolder.mImg.setImageDrawable(null);
                    break;


            }

        } else {
            viewHolder.mTvname.setText("");
            viewHolder.mImg.setImageDrawable(null);
        }


        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将结果返回
                Intent intent = new Intent();
                // The name is read from the list at click time, so it is whatever bean sits at the
                // bound position then; a null or empty name is returned as is. setResult must come
                // before finish, or the caller would not receive this result.
                intent.putExtra("name", mList.get(position).getName());
                ((Activity) mContext).setResult(2, intent);
                ((Activity) mContext).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The three views are looked up once per inflated row and reused on every bind of this holder.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mTvname;
        private final RelativeLayout mItem;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_ka_show);
            mTvname = (TextView) itemView.findViewById(R.id.tv_ka_name);
            mItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
