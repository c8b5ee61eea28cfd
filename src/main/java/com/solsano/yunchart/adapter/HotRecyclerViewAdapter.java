/*
 * Binds a list of Friends rows to friend_rel_itme views, showing the avatar, nickname, signature
 * and a sex icon. Tapping a row opens DetailDataActivity for that friend. The adapter makes no
 * network calls and keeps no state beyond the caller's list and the shared avatar image options.
 */
package com.solsano.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.lly.DetailDataActivity;
import com.solsano.tyzx.R;
import com.solsano.yunchart.modle.Friends;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Friends> mList;
    private ImageOptions mOptions;

    /**
     * Keeps the caller's list itself, not a copy. Avatars load circular in RGB_565, with
     * avatar_def shown while loading and on failure.
     */
    public HotRecyclerViewAdapter(Context context, List<Friends> lists) {
        mContext = context;
        mList = lists;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar_def)
                .setFailureDrawableId(R.drawable.avatar_def)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.friend_rel_itme, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        // The listener captures this bind's position and reads the row again from mList when
        // tapped.
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,DetailDataActivity.class);
                intent.putExtra("chat_account",mList.get(position).getChat_account());
                // The detail screen's member_id extra is filled from my_friend_id, not from a
                // member_id field.
                intent.putExtra("member_id",mList.get(position).getMy_friend_id());
                mContext.startActivity(intent);
            }
        });
        String sex = mList.get(position).getSex();
        // Only "男" and "女" get an icon; other values, empty included, hide it.
        if (!TextUtils.isEmpty(sex)) {
            viewHolder.mSex.setVisibility(View.VISIBLE);
            if (sex.equals("男")) {
                viewHolder.mSex.setImageResource(R.drawable.xq1x_04);
            } else if (sex.equals("女")) {
                viewHolder.mSex.setImageResource(R.drawable.xq1x_05);
            } else {
                viewHolder.mSex.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mSex.setVisibility(View.GONE);
        }
        String cover_img_url = mList.get(position).getAvatar();
        // Null clears these; an empty string is still bound or set as text.
        if (cover_img_url != null) {
            ImageView img = viewHolder.mImg;
            x.image().bind(img, cover_img_url,mOptions);
        } else {
            // A null avatar clears the image entirely rather than showing avatar_def, so a
            // recycled row does not keep the previous friend's picture.
            viewHolder.mImg.setImageDrawable(null);
        }
        // Despite its name, this variable holds the nickname, which is the value shown as the
        // row's title.
        String chat_account = mList.get(position).getNick_name();
        if (chat_account != null) {
            viewHolder.mTvname.setText(chat_account);
        } else {
            viewHolder.mTvname.setText("");
        }
        String signature = mList.get(position).getSignature();

        if (signature != null) {
            viewHolder.mTvinfo.setText(signature);
        } else {
            viewHolder.mTvinfo.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /*
    *
    * 自定义的ViewHolder
    *
    * */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        /**
         * Caches the row's views once per inflated friend_rel_itme layout, so binds do no lookups.
         */
        public ViewHolderTwo(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_hot_show);
            mTvname = (TextView) itemView.findViewById(R.id.tv_hot_name);
            mTvinfo = (TextView) itemView.findViewById(R.id.tv_hot_info);
            mItem = (RelativeLayout)itemView. findViewById(R.id.rl_item);
            mSex= (ImageView) itemView.findViewById(R.id.iv_hot_sex);
        }
        private final ImageView mImg,mSex;
        private final TextView mTvname,mTvinfo;
        private final RelativeLayout mItem;
    }
}
