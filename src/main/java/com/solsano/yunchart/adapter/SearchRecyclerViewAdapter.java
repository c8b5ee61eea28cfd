/*
 * Shows people found by a search, one row each with avatar, nickname and signature. Tapping a row
 * opens DetailDataActivity and passes that person's chat account and member id as extras. Rows are
 * bound straight from the list given to the constructor, which is read live by getItemCount.
 */
package com.solsano.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.lly.DetailDataActivity;
import com.solsano.tyzx.R;
import com.solsano.yunchart.modle.SearchFriend;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private Context mContext;
	private List<SearchFriend> mList;
	private ImageOptions mOptions;

	/**
	 * The list is kept by reference, so any change to it appears once the adapter is notified.
	 */
	public SearchRecyclerViewAdapter(Context context, List<SearchFriend> list) {
		mContext = context;
		mList = list;
		// Same avatar options as the friend-request list: default image while loading and on
		// failure, circular crop, RGB_565, memory cache, no GIFs.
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

		// The click reads mList.get(position) at click time, using the position captured when the
		// row was bound.
		viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailDataActivity.class);
				// Both extras are read from the same item, so the detail screen gets a matching
				// account and member id.
				intent.putExtra("chat_account", mList.get(position).getChat_account());
				intent.putExtra("member_id", mList.get(position).getMember_id());
				mContext.startActivity(intent);
			}
		});

		String cover_img_url = mList.get(position).getAvatar();
		// Null clears the view here. An empty string is still passed to the image loader and set
		// as text.
		if (cover_img_url != null) {
			x.image().bind(viewHolder.mImg, cover_img_url, mOptions);
		} else {
			viewHolder.mImg.setImageDrawable(null);
		}
		// Despite its name, this variable holds the nickname, and that is what the name view
		// shows.
		String chat_account = mList.get(position).getNick_name();
		if (chat_account != null) {
			viewHolder.mTvname.setText(chat_account);
		} else {
			viewHolder.mTvname.setText("");
		}
		// Null becomes an empty string so a recycled row does not keep the previous person's
		// signature.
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

	/**
	 * Holds the row's avatar, name, info and clickable root, looked up once per inflated row.
	 */
	public static class ViewHolderTwo extends RecyclerView.ViewHolder {

		private final ImageView mImg;
		private final TextView mTvname;
		private final TextView mTvinfo;
		private final RelativeLayout mItem;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			mImg = (ImageView) itemView.findViewById(R.id.img_hot_show);
			mTvname = (TextView) itemView.findViewById(R.id.tv_hot_name);
			mTvinfo = (TextView) itemView.findViewById(R.id.tv_hot_info);
			mItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
		}
	}
}
