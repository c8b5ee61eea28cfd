/*
 * Binds each service entry to an inflated grid cell, loading its icon through LoadPicture's
 * circular cached loader and showing its name. A tap opens PlayVideoActivityTwo with from set to
 * wangzhi and the service URL; entries without a URL ignore taps. The list is held by reference,
 * so later changes to it appear once the adapter is notified.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.my.setup.PlayVideoActivityTwo;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;
import com.solsano.wuye.bean.BianMinBean;

import java.util.ArrayList;

/**
 * Grid of the convenience services (便民服务): icon and name; a tap opens the service's page.
 */
public class BianminfuwuAdapter extends RecyclerView.Adapter<BianminfuwuAdapter.ViewHolder> {
	private Context context;
	private ArrayList<BianMinBean.ReturnDataBean.ServiceMoreBean> list;

	public BianminfuwuAdapter(Context context, ArrayList<BianMinBean.ReturnDataBean.ServiceMoreBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but without attaching lets the cell take its layout params
		// from the RecyclerView.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bianminfuwu_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Declared final so the click listener below captures the entry bound at this point.
		final BianMinBean.ReturnDataBean.ServiceMoreBean bean = list.get(position);
		LoadPicture.GlideCacheCircle(context, bean.getService_ico(), holder.mIcon);
		holder.mName.setText(bean.getService_name());
		// A new listener is set on every bind and replaces the one from the holder's previous
		// item, so a tap always opens the entry currently shown.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats null and empty the same, so neither starts an activity.
				if (!TextUtils.isEmpty(bean.getService_url())) {
					Intent intent = new Intent(context, PlayVideoActivityTwo.class);
					intent.putExtra("from", "wangzhi");
					intent.putExtra("url", bean.getService_url());
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Caches the two child views, so binding does not repeat findViewById.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mIcon;
		TextView mName;

		ViewHolder(View view) {
			super(view);
			mIcon = (ImageView) view.findViewById(R.id.iv_icon);
			mName = (TextView) view.findViewById(R.id.tv_name);
		}
	}
}
