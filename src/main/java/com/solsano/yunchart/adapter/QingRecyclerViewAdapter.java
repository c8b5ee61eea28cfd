/*
 * Shows a list of friend requests with avatar, nickname, status label, time and remarks, and lets
 * the user accept or reject a pending one. Tapping a row whose status is "N" opens a dialog, and
 * each button stores the row index in pos and the choice in tongyi before calling getSave. getSave
 * requests a save token, whose reply (what code -10000) reaches mHandler, which passes the token
 * to getData. getData posts the friend operation, whose reply (what code -159) closes the progress
 * dialog, shows a toast and, for an accepted request only, calls mSucc.succfu(). pos and tongyi
 * are shared between the dialog and both replies, so they must hold the latest choice until the
 * second reply arrives.
 */
package com.solsano.yunchart.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.MyDialog;
import com.solsano.yunchart.intconfig.Succ;
import com.solsano.yunchart.modle.QINGFriend;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private List<QINGFriend> mList;
	/**
	 * Progress dialog shown by getSave and dismissed by the handler when a reply with a readable
	 * state arrives.
	 */
	private MyDialog mDialog;
	private ImageOptions mOptions;
	/**
	 * Callback run after an accept succeeds, so the caller can react, for example by reloading its
	 * friend list.
	 */
	private Succ mSucc;

	public QingRecyclerViewAdapter(Context context, List<QINGFriend> list, Succ succ) {
		mContext = context;
		mDialog = new MyDialog(context);
		// The list is kept by reference, so getItemCount and onBindViewHolder always read its
		// current contents.
		mList = list;
		// Avatars show the default image while loading and on failure, and are cropped to a
		// circle. They are decoded as RGB_565, cached in memory, and GIFs are ignored.
		mOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.avatar_def)
				.setFailureDrawableId(R.drawable.avatar_def)
				.setConfig(Bitmap.Config.RGB_565)
				.setCircular(true)
				.setUseMemCache(true)
				.setIgnoreGif(true)
				.build();
		mSucc = succ;
	}


	/**
	 * First of two chained requests: the token reply is posted to mHandler with what code -10000,
	 * which then calls getData.
	 */
	private void getSave() {
		mDialog.show();
		String save = Encrypt.getSaveString();
		Encrypt.GetSaveToken(save, mHandler, -10000);
	}

	/**
	 * Second request. str is the save token taken from the -10000 reply. pos and tongyi must
	 * already be set by a dialog button, because they pick the request to act on and the answer to
	 * send.
	 */
	public void getData(String str) {
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "user", "friend_operate");
		map.put("save_token", str);
		map.put("user_id", SharedPreUtils.getString("member_id", mContext));
		map.put("session_key", SharedPreUtils.getString("session_key", mContext));
		// Looks up pos in the list as it is at the time of the call, not at the time of the click.
		map.put("af[friend_id]", mList.get(pos).getFriend_id());
		map.put("af[my_friend_id]", mList.get(pos).getMy_friend_id());
		map.put("af[is_agree]", tongyi);

		// The reply comes back to mHandler with what code -159.
		Futil.xutils("https://api.server.example/", map, mHandler, -159);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.friend_qingqiu_itme, parent, false);
		RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
		return Holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
		// Final so the click listener below checks this item's status when it is clicked, not when
		// it was bound.
		final QINGFriend qingFriend = mList.get(position);

		String avatar = qingFriend.getAvatar();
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
		// Only "N" and "Y" change the status label. Any other value leaves whatever the label
		// already showed.
		mIs_agree= qingFriend.getIs_agree();
		if (!TextUtils.isEmpty(mIs_agree)) {
			if (mIs_agree.equals("N")) {
				viewHolder.mZhuangTai.setText("未同意");
				neirong="是否同意添加";
				viewHolder.mZhuangTai.setBackgroundResource(R.drawable.textview_weitongguo_style);
			}else if(mIs_agree.equals("Y")){
				viewHolder.mZhuangTai.setText("已经同意");
				neirong="是否删除该条";
				viewHolder.mZhuangTai.setBackgroundResource(R.drawable.textview_tongguo_style);
			}
		}

		String post_time = qingFriend.getPost_time();
		if (!TextUtils.isEmpty(post_time)) {
			viewHolder.mTime.setText(post_time);
		} else {
			viewHolder.mTime.setText("");
		}
		String remarks = qingFriend.getRemarks();
		if (!TextUtils.isEmpty(remarks)) {
			viewHolder.mInfo.setText(remarks);
		} else {
			viewHolder.mInfo.setText("");
		}
		// Only items still "N" respond to a click. For any other status the click does nothing.
		viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("N".equals(qingFriend.getIs_agree())){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("是否同意添加")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The position captured at bind time is stored for getData,
									// which reads it once the token reply has arrived.
									pos=position;
									tongyi="N";
									getSave();
								}
							}).setPositiveButton("同意", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							pos=position;
							tongyi="Y";
							getSave();
						}
					});
					builder.create().show();
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}


	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * adapter, normally the main thread, where touching views and toasts is allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -159:
					JSONObject obj = (JSONObject) msg.obj;
					try {
						String state = obj.getString("state");
						if (state.equals("1")) {
							mDialog.dismiss();
							ToastUtil.show("操作成功");
							// tongyi still holds the last dialog choice, so a successful reject
							// ("N") shows the toast but skips the callback.
							if (tongyi.equals("Y")){
								mSucc.succfu();
							}
						}else{
							mDialog.dismiss();
							ToastUtil.show("操作失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Save-token reply. Any state other than "1" closes the dialog and shows the
				// server's message.
				case -10000:
					JSONObject obj1 = (JSONObject) msg.obj;
					try {
						String state = obj1.getString("state");
						if (state.equals("1")) {
							// Takes the token from return_data.save_token and starts the second
							// request with it.
							String return_data = obj1.getJSONObject("return_data").getString("save_token");
							getData(return_data);
						}else{
							mDialog.dismiss();
							ToastUtil.show(obj1.optString("return_data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

			}
		}
	};
	/**
	 * "Y" for accept or "N" for reject, set by the dialog buttons. It is sent as af[is_agree] and
	 * checked again on the -159 reply.
	 */
	private String tongyi;
	private String neirong;
	private String mIs_agree;
	/**
	 * List index of the request being answered, set only when a dialog button is pressed.
	 */
	private int pos;

	/**
	 * Caches the row's views once per inflated layout, so binding does not repeat the findViewById
	 * lookups.
	 */
	public static class ViewHolderTwo extends RecyclerView.ViewHolder {

		private final ImageView mhead;
		private final TextView mName;
		private final TextView mInfo;
		private final TextView mTime;
		private final TextView mZhuangTai;
		private final RelativeLayout mItem;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			mhead = (ImageView) itemView.findViewById(R.id.img_qingqiu_show);
			mName = (TextView) itemView.findViewById(R.id.tv_qingqiu_name);
			mInfo = (TextView) itemView.findViewById(R.id.tv_qingqiu_info);
			mTime = (TextView) itemView.findViewById(R.id.tv_qingqiu_time);
			mZhuangTai = (TextView) itemView.findViewById(R.id.tv_zhuangtai);
			mItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
		}
	}
}
