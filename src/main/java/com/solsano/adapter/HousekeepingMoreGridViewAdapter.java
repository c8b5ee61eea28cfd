/*
 * A grid of one category's services: each cell shows the service logo through ImageLoader3 and the
 * service name. Taps are not handled here but sent to the owner's Handler as message 605, with
 * arg1 the cell position and obj the category name given to the constructor, so the owner can tell
 * which grid sent it. A null data list shows an empty grid.
 */
package com.solsano.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.HousekeepingMoreBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader3;

import java.util.List;

/**
 * The services of one housekeeping category as a grid; a tap sends message 605 with arg1 the
 * position and obj the category's index (name).
 */
public class HousekeepingMoreGridViewAdapter extends BaseAdapter {
	private List<HousekeepingMoreBean.ReturnDataBean.ServiceListBean> data;
	private Handler mHandler;
	private Context context;
	private ImageLoader3 imageLoad;
	private String name;

	public HousekeepingMoreGridViewAdapter(List<HousekeepingMoreBean.ReturnDataBean.ServiceListBean> data, Handler mHandler,
										   Context context, ImageLoader3 imageLoad, String name) {
		this.data = data;
		this.mHandler = mHandler;
		this.context = context;
		this.imageLoad = imageLoad;
		this.name = name;
	}

	@Override
	public int getCount() {
		// Null data counts as empty, so an adapter created before the services are known shows no
		// cells.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.housekeeping_more_grid_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		String logo = data.get(position).getLogo();
		// The logo URL becomes the view's tag before showImageView receives the view.
		image.setTag(logo);
		imageLoad.showImageView(image, logo, context);
		tvName.setText(data.get(position).getService_name());
		// A new listener on every bind replaces the recycled cell's old one, so the position sent
		// is always the current one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message.obtain takes a pooled message targeted at mHandler. sendToTarget only
				// queues it, so the handler processes it later on its own looper's thread, not
				// inside the click.
				Message msg = Message.obtain(mHandler, 605, position, 0, name);
				msg.sendToTarget();
			}
		});
		return convertView;
	}
}
