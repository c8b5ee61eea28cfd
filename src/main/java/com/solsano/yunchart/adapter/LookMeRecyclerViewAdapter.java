/*
 * Binds a list of LookMeFriend rows to friend_qingqiu_itme2 views, showing the avatar, nickname, a
 * marker for the row's from value and a sex icon. Tapping a row opens DetailDataActivity with that
 * row's chat_account and member_id. The adapter makes no network calls, and its only state is the
 * caller's list and the avatar image options built once in the constructor.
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
import com.solsano.yunchart.modle.LookMeFriend;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LookMeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<LookMeFriend> mList;
    private ImageOptions mOptions;

    /**
     * Keeps the caller's list itself, not a copy. Avatars load circular in RGB_565, with
     * avatar_def shown while loading and on failure.
     */
    public LookMeRecyclerViewAdapter(Context context, List<LookMeFriend> lists) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.friend_qingqiu_itme2, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        LookMeFriend qingFriend = mList.get(position);
        String avatar = qingFriend.getAvatar();
        // The avatar is bound even when null or empty, with no check first. What appears then is
        // decided by the image loader and the avatar_def loading and failure drawables.
        x.image().bind(viewHolder.mhead, avatar, mOptions);

        String nick_name = qingFriend.getNick_name();
        if (!TextUtils.isEmpty(nick_name)) {
            viewHolder.mName.setText(nick_name);
        } else {
            // A missing or empty nickname shows the 暂无昵称 placeholder rather than a blank title.
            viewHolder.mName.setText("暂无昵称");
        }


        String from = qingFriend.getFrom();
        // "look" and "new" each have a marker; any other value, empty included, hides it.
        if (!TextUtils.isEmpty(from)) {
            viewHolder.mLook.setVisibility(View.VISIBLE);
            if (from.equals("look")) {
                // The "look" marker drawable comes from the io.rong.imkit resource class, not the
                // app's own R.
                viewHolder.mLook.setImageResource(io.rong.imkit.R.drawable.contant_look);
            } else if (from.equals("new")) {
                viewHolder.mLook.setImageResource(R.drawable.boss_notifaction_new);
            }else {
                viewHolder.mLook.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mLook.setVisibility(View.GONE);
        }

        // The listener captures this bind's position and reads the row again from mList when
        // tapped.
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,DetailDataActivity.class);
                intent.putExtra("chat_account",mList.get(position).getChat_account());
                intent.putExtra("member_id",mList.get(position).getMember_id());
                mContext.startActivity(intent);
            }
        });
        String sex = qingFriend.getSex();
        // Only "男" and "女" have icons; other values, empty included, hide the view.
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
         * Caches the row's views once per inflated friend_qingqiu_itme2 layout. mLook is the
         * marker driven by the row's from value.
         */
        public ViewHolderTwo(View itemView) {
            super(itemView);
            mhead = (ImageView) itemView.findViewById(R.id.img_qingqiu_show);
            mName = (TextView) itemView.findViewById(R.id.tv_qingqiu_name);
            mQianMing = (TextView) itemView.findViewById(R.id.tv_qingqiu_info);
            mSex = (ImageView) itemView.findViewById(R.id.iv_hot_sex);
            mLook = (ImageView) itemView.findViewById(R.id.img_look);
            mItem= (RelativeLayout) itemView.findViewById(R.id.rl_item);

        }

        private final ImageView mhead, mSex,mLook;
        private final TextView mName, mQianMing;
        private final RelativeLayout mItem;
    }
}
