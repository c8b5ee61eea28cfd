/*
 * Binds a list of GZMeFriend rows (avatar, nickname, signature, sex icon and a follow-status
 * label) and opens DetailDataActivity when a row is tapped. A tap on the status button starts a
 * two-step request: getSave shows the dialog and asks Encrypt for a save token, which comes back
 * to mHandler as what -10000. A good token goes on to getData, which posts the at_friends call,
 * whose reply returns to mHandler as what -130. That reply edits the row at pos and rebinds it.
 * The fields can, pos and mIs_at are shared across these steps, and can keeps a second request
 * from starting while one is in flight.
 */
package com.solsano.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.lly.DetailDataActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yunchart.modle.GZMeFriend;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GZMeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GZMeFriend> mList;
    private MyDialog mDialog;
    private ImageOptions mOptions;
    /**
     * Direction sent as af[is_at] for the pending request. It is "Y" when set from the 添加关注 button
     * and "N" from the 取消关注 button. It is written just before getSave and read later in getData.
     */
    private String mIs_at;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter. Both
     * network replies are therefore handled there, and that is where the list, the dialog and
     * notifyItemChanged are touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the save-token request. State "1" carries the token on to the real
                // request; any other state ends the request, closes the dialog and shows the
                // server's message.
                case -10000:
                    JSONObject obj1 = (JSONObject) msg.obj;
                    try {
                        if (obj1.getString("state").equals("1")) {
                            String save_token = obj1.getJSONObject("return_data").getString("save_token");
                            getData(save_token);
                        } else {
                            can = true;
                            mDialog.dismiss();
                            ToastUtil.show(obj1.optString("return_data"));
                        }
                    } catch (JSONException e) {
                        // A malformed reply still resets can and closes the dialog. Without this,
                        // every later click would be ignored because the guard would stay false.
                        e.printStackTrace();
                        can = true;
                        mDialog.dismiss();
                    }
                    break;
                // Reply to at_friends. On state "1", a row whose guanzhu is "Y" gets is_at "Y", so
                // its rebind shows 已关注. Any other row, such as one that was "N", gets guanzhu
                // 操作成功, which rebinds as a green, non-clickable label. Each outcome clears the
                // guard and the dialog.
                case -130:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        if (obj.getString("state").equals("1")) {
                            can = true;
                            mDialog.dismiss();
                            if (mList.get(pos).getGuanzhu().equals("Y")) {
                                mList.get(pos).setIs_at("Y");
                                notifyItemChanged(pos);
                            } else {
                                ToastUtil.show("操作成功");
                                mList.get(pos).setGuanzhu("操作成功");
                                notifyItemChanged(pos);
                            }
                        } else {
                            can = true;
                            mDialog.dismiss();
                            ToastUtil.show("操作失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        can = true;
                        mDialog.dismiss();
                    }

                    break;

            }

        }
    };
    /**
     * Single-request guard. A click clears it, and each handler branch that ends the request sets
     * it back to true. While it is false, every follow button in the list ignores taps.
     */
    private boolean can = true;
    /**
     * Adapter position of the row whose request is in flight. Both getData and the -130 reply read
     * it. It is written only while can is true, so it stays fixed until the request ends.
     */
    private int pos;

    /**
     * The adapter reads the caller's list directly rather than a copy. One dialog is built here
     * and reused for every request. Avatars load circular in RGB_565, with avatar_def shown while
     * loading and on failure.
     */
    public GZMeRecyclerViewAdapter(Context context, List<GZMeFriend> lists) {
        mContext = context;
        mList = lists;
        mDialog = DialogUtils.GetDialog(mContext);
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.friend_guanzhu_itme, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        GZMeFriend qingFriend = mList.get(position);
        String avatar = qingFriend.getAvatar();
        // An empty avatar URL skips the bind and shows the default avatar_def drawable instead.
        if (!TextUtils.isEmpty(avatar)) {
            x.image().bind(viewHolder.mhead, avatar, mOptions);
        } else {
            viewHolder.mhead.setImageResource(R.drawable.avatar_def);
        }

        String nick_name = qingFriend.getNick_name();
        if (!TextUtils.isEmpty(nick_name)) {
            viewHolder.mName.setText(nick_name);
        } else {
            viewHolder.mName.setText("");
        }

        String signature = qingFriend.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            viewHolder.mQianMing.setText(signature);
        } else {
            viewHolder.mQianMing.setText("");
        }

        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailDataActivity.class);
                intent.putExtra("chat_account", mList.get(position).getChat_account());
                intent.putExtra("member_id", mList.get(position).getMember_id());
                mContext.startActivity(intent);
            }
        });
        String guanzhu = qingFriend.getGuanzhu();

        // Four label states are handled. "Y" with is_at "Y" shows 已关注, and "Y" otherwise shows a
        // follow button that sends "Y". "N" shows a button that sends "N". 操作成功 is written by the
        // -130 reply. Any other non-empty value, and an empty one, leaves the label as the
        // recycled view last showed it.
        if (!TextUtils.isEmpty(guanzhu)) {
            if (guanzhu.equals("Y")) {
                if (qingFriend.getIs_at().equals("Y")) {
                    viewHolder.mZhuangTai.setTextColor(mContext.getResources().getColor(R.color.bg));
                    viewHolder.mZhuangTai.setBackground(null);
                    viewHolder.mZhuangTai.setText("已关注");
                    // On Android, setOnClickListener makes a view clickable again. A recycled
                    // label later bound to a button state therefore becomes tappable even though
                    // it was disabled here.
                    viewHolder.mZhuangTai.setClickable(false);
                } else {
                    viewHolder.mZhuangTai.setText("添加关注");
                    viewHolder.mZhuangTai.setTextColor(Color.WHITE);
                    viewHolder.mZhuangTai.setBackgroundResource(R.drawable.textview_guanzhu_style);
                    viewHolder.mZhuangTai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click records the direction and row and starts the token step,
                            // then clears can until the handler resets it. This all runs on the UI
                            // thread, so no reply can arrive between getSave and the reset.
                            if (can) {
                                mIs_at = "Y";
                                pos = position;
                                getSave();
                                can = false;
                            }
                        }
                    });
                }
            } else if (guanzhu.equals("N")) {
                viewHolder.mZhuangTai.setText("取消关注");
                viewHolder.mZhuangTai.setBackgroundResource(R.drawable.textview_guanzhu_style);
                viewHolder.mZhuangTai.setTextColor(Color.WHITE);
                viewHolder.mZhuangTai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (can) {
                            mIs_at = "N";
                            pos = position;
                            getSave();
                            can = false;
                        }
                    }
                });
            } else if (guanzhu.equals("操作成功")) {
                viewHolder.mZhuangTai.setText("操作成功");
                // Opaque green (110, 185, 43) with no background marks a finished action.
                viewHolder.mZhuangTai.setTextColor(Color.argb(255, 110, 185, 43));
                viewHolder.mZhuangTai.setBackground(null);
                viewHolder.mZhuangTai.setClickable(false);
            }


        }
        String sex = qingFriend.getSex();
        // Only "男" and "女" get an icon. Any other value, empty included, hides the view.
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
         * Caches the row's views once per inflated friend_guanzhu_itme layout, so binds do no
         * lookups.
         */
        public ViewHolderTwo(View itemView) {
            super(itemView);
            mhead = (ImageView) itemView.findViewById(R.id.img_qingqiu_show);
            mName = (TextView) itemView.findViewById(R.id.tv_qingqiu_name);
            mQianMing = (TextView) itemView.findViewById(R.id.tv_qingqiu_info);
            mSex = (ImageView) itemView.findViewById(R.id.iv_hot_sex);
            mItem= (RelativeLayout) itemView.findViewById(R.id.rl_item);
            mZhuangTai= (TextView) itemView.findViewById(R.id.tv_zhuangtai);
        }

        private final ImageView mhead, mSex;
        private final TextView mName, mQianMing;
        private final RelativeLayout mItem;
        private final TextView mZhuangTai;

    }

    /**
     * Shows the dialog before the token request. The at_friends reply, or a malformed token reply,
     * dismisses it.
     */
    private void getSave() {
        mDialog.show();
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);

    }

    /**
     * Second step, called only from the -10000 reply with the returned token. It adds the stored
     * member_id and session_key as user_id and session_key. It also adds the target row's
     * member_id and mIs_at, both still holding what the click set. The reply comes back to
     * mHandler as what -130.
     */
    public void getData(String save_token1) {
        String save_token = save_token1;
        String url = "https://api.example/";
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "at_friends");
        map.put("save_token", save_token);
        map.put("user_id", SharedPreUtils.getString("member_id", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", mContext));
        map.put("af[at_member_id]", mList.get(pos).getMember_id());
        map.put("af[is_at]", mIs_at);

        Futil.xutils(url, map, mHandler, -130);
    }
}
