/*
 * Shows a list of TouXiang entries as circular avatar images, one ImageView per row, and opens
 * DetailDataActivity for the tapped entry. The constructor keeps the caller's list reference and
 * builds the image options once. onBindViewHolder reads the avatar URL and user id from the entry
 * at the bound position. getItemCount reads the same list, so changes to it show only after the
 * adapter is notified.
 */
package com.solsano.discovery.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsano.discovery.activity.bean.TouXiang;
import com.solsano.lly.DetailDataActivity;
import com.solsano.tyzx.R;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HengRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    
	private List<TouXiang> mList;
	private Context mContext;
	private boolean can=true;
	private ImageOptions mOptions;
	private int pos;
	private MyDialog mDialog;
	private String mIs_at;

	public HengRecyclerViewAdapter(Context context,List<TouXiang> lists) {
		this.mContext = context;
		this.mList = lists;
		mDialog = DialogUtils.GetDialog(mContext);
		// One option set is shared by every bind. It gives a circular, center-cropped image in
		// RGB_565, which uses half the memory per pixel of ARGB_8888. The touxiang drawable
		// appears while loading and on failure, and GIFs are ignored.
		mOptions = new ImageOptions.Builder()
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
		.setCrop(true)
		.setFailureDrawableId(R.drawable.touxiang)
		.setConfig(Bitmap.Config.RGB_565)
		.setCircular(true)
		.setLoadingDrawableId(R.drawable.touxiang)
		.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
		.setUseMemCache(true)
		.setIgnoreGif(true)
		.build();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so the parent's layout params apply, while RecyclerView attaches
		// the view itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.touxiangitme,parent,false);
		RecyclerView.ViewHolder Holder=new ViewHolderTwo(view);
		return Holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// The cast holds because onCreateViewHolder only ever returns ViewHolderTwo.
		ViewHolderTwo viewHolder=(ViewHolderTwo) holder;
		final TouXiang qingFriend = mList.get(position);
	
		String avatar = qingFriend.getAvatar();
		// An empty or null avatar skips the bind and shows the default touxiang drawable instead.
		if (!TextUtils.isEmpty(avatar)) {
			x.image().bind(viewHolder.mShow, avatar,mOptions);
		} else {
			viewHolder.mShow.setImageResource(R.drawable.touxiang);
		}
		// The id is captured at bind time, and the listener is replaced on every bind. A recycled
		// view therefore opens the member it currently shows.
		final String userid = mList.get(position).getUserid();
		viewHolder.mShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, DetailDataActivity.class).putExtra("member_id", userid));
			}
		});
	}



	@Override
	public int getItemCount() {
		return mList.size();
	}



	public static class ViewHolderTwo extends RecyclerView.ViewHolder {

		private final ImageView mShow;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			mShow = (ImageView) itemView.findViewById(R.id.img_qingqiu_show);
			
		}
	}

}
