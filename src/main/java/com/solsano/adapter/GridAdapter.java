/*
 * Shows each reply image's thumbnail (file_ico) as an 80dp centre-cropped square loaded through
 * LoadPicture's cached loader. A tap collects every full image (file) and thumbnail in list order
 * and starts ImagePagerActivity with those lists and the tapped position, using the extra keys
 * that activity reads. A null list becomes an empty one, so the grid shows nothing rather than
 * failing.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.bean.bean.Feedback_list;
import com.solsano.view.LoadPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the pictures in a property reply; a tap opens them in ImagePagerActivity.
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	private List<Feedback_list.Reply_images> list;

	public GridAdapter(Context context, List<Feedback_list.Reply_images> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<Feedback_list.Reply_images>() : list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled cell can be cast directly, because every cell this adapter creates is an
		// ImageView.
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// 80dp in pixels, e.g. 240 px at density 3.0.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LoadPicture.GlideCache(context, list.get(position).getFile_ico(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lists are built at tap time from the current list, so full images and
				// thumbnails stay index-aligned with position.
				ArrayList<String> urls = new ArrayList<String>();
				ArrayList<String> icos = new ArrayList<String>();
				for (Feedback_list.Reply_images i : list) {
					urls.add(i.getFile());
					icos.add(i.getFile_ico());
				}
				// position is final and captured per bind, so the pager opens on the cell that was
				// tapped.
				context.startActivity(new Intent(context, ImagePagerActivity.class).putExtra("image_urls", urls)
						.putExtra("image_urls1", icos).putExtra("image_index", position));
			}
		});
		return image;
	}
}
