/*
 * Fills lly_square_item rows for a list of BinForSquare entries and makes three action areas in
 * each row a mutually exclusive highlight. getView inflates a row once and caches its views in a
 * ViewHolder, then attaches click listeners on each call. The name and the image open
 * LlyVipDetailActivity with no extras. The three action areas call chooseTab with index 0, 1 or 2,
 * and the "more" area posts empty message 96 to the Handler passed into the constructor. chooseTab
 * works only on the views of the holder it is given, so highlighting one row does not touch other
 * rows.
 */
package com.solsano.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.lly.BinForSquare;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.tyzx.R;

import java.util.ArrayList;

public class LlySquareAdapter extends BaseAdapter {
	
	private ArrayList<BinForSquare> list ;
	/**
	 * Receives the "more" message; the adapter only posts to it.
	 */
	private Handler handler;
	
	public LlySquareAdapter(ArrayList<BinForSquare> list, Handler handler) {
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, final ViewGroup parent) {
		// Views are looked up only when a new row is inflated; the holder stored by setTag is read
		// back on every call, including the first.
		if (convertview == null) {
			ViewHolder holder = new ViewHolder();
			convertview = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_square_item, null);
			holder.name = (TextView) convertview.findViewById(R.id.tv_square_name);
			holder.rl_square_zan = (RelativeLayout) convertview.findViewById(R.id.rl_square_zan);
			holder.rl_square_comment = (RelativeLayout) convertview.findViewById(R.id.rl_square_comment);
			holder.rl_square_share = (RelativeLayout) convertview.findViewById(R.id.rl_square_share);
			holder.iv_square_zan = (ImageView) convertview.findViewById(R.id.iv_square_zan);
			holder.iv_square_comment = (ImageView) convertview.findViewById(R.id.iv_square_comment);
			holder.iv_square_share = (ImageView) convertview.findViewById(R.id.iv_square_share);
			holder.tv_square_zan = (TextView) convertview.findViewById(R.id.tv_square_zan2);
			holder.tv_square_comment = (TextView) convertview.findViewById(R.id.tv_square_comment2);
			holder.tv_square_share = (TextView) convertview.findViewById(R.id.tv_square_share);
			holder.img = (ImageView) convertview.findViewById(R.id.iv_comment_img);
			holder.more = (LinearLayout) convertview.findViewById(R.id.ll_square_more);
			holder.gv = (GridView) convertview.findViewById(R.id.gv_square_item_img);
			
			convertview.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertview.getTag();
		BinForSquare square = list.get(position);
		
		// Listeners are set again on every bind and replace those from the row's previous
		// position, since setOnClickListener keeps only one listener per view.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), LlyVipDetailActivity.class));
			}
		});
		
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), LlyVipDetailActivity.class));
			}
		});
		
		holder.rl_square_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTab(0, holder, parent);
			}
		});
		
		holder.rl_square_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTab(1, holder, parent);
			}
		});
		
		holder.rl_square_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTab(2, holder, parent);
			}
		});
		
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message 96 carries no data; the handler's owner decides what to do with it.
				handler.sendEmptyMessage(96);  //加载更多
			}
		});
		
		return convertview;
	}

	/**
	 * First resets all three labels to text_title and all three icons to their default drawables,
	 * then applies melin and the selected drawable to index i only; for example, 1 highlights the
	 * comment area. Any i outside 0 to 2 leaves all three in the default state.
	 */
	private void chooseTab(int i, ViewHolder holder, ViewGroup parent) {
		holder.tv_square_zan.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.tv_square_comment.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		holder.tv_square_share.setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
		
		holder.iv_square_zan.setImageResource(R.drawable.lly852);
		holder.iv_square_comment.setImageResource(R.drawable.lly_46);
		holder.iv_square_share.setImageResource(R.drawable.lly_47);
		
		if (i==0) {
			holder.tv_square_zan.setTextColor(parent.getResources().getColor(R.color.melin));
			holder.iv_square_zan.setImageResource(R.drawable.lly_45);
			
		}else if (i==1) {
			holder.tv_square_comment.setTextColor(parent.getResources().getColor(R.color.melin));
			holder.iv_square_comment.setImageResource(R.drawable.lly850);
			
		}else if (i==2) {
			holder.tv_square_share.setTextColor(parent.getResources().getColor(R.color.melin));
			holder.iv_square_share.setImageResource(R.drawable.lly851);
			
		}
	}

	/**
	 * There is no constructor; the fields are assigned in getView when a row is first inflated.
	 */
	class ViewHolder {
		TextView name,tv_square_zan,tv_square_comment,tv_square_share;
		ImageView iv_square_zan,iv_square_comment,iv_square_share,img;
		RelativeLayout rl_square_zan,rl_square_comment,rl_square_share;
		GridView gv;
		LinearLayout more;
	}

}
