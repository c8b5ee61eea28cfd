/*
 * Lets the user pick several pictures from the device's albums. load groups every MediaStore image
 * by album before the UI is built. The root layout holds the done button at index 0 and the album
 * list at index 1, which showBucket swaps for a three-column grid of that album. Taps toggle
 * selection on the album's own items and keep picked, the list returned on done, in step with
 * them, while count keeps the button label current.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsano.bean.bean.ImageItem;
import com.solsano.testpic.ImageBucket;
import com.solsano.util.IntentConstants;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 相册选择：先列出手机里的相册，点开一个相册后多选图片（最多 can_add_image_size 张），
 * 完成后以 image_list（ArrayList&lt;ImageItem&gt;）返回。
 */
public class ImageBucketChooseActivity extends Activity {
	/**
	 * The selection limit comes from the caller and is 9 when not given; Integer.MAX_VALUE drops
	 * the "/max" part of the label.
	 */
	private int max;
	private final ArrayList<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * Entries returned to the caller, in tap order; each one mirrors one selected item of a
	 * bucket.
	 */
	private final ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
	private LinearLayout root;
	private Button done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 9);
		load();
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra(IntentConstants.EXTRA_IMAGE_LIST, picked));
				finish();
			}
		});
		root.addView(done);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<ImageBucket>(this, android.R.layout.simple_list_item_1, buckets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setText(getItem(position).bucketName + "(" + getItem(position).count + ")");
				return tv;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(buckets.get(position));
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(-1, -1));
		if (buckets.isEmpty()) {
			ToastUtil.show("没有找到图片");
		}
		count();
		setContentView(root);
	}

	private void load() {
		// The columns are read by index, so 0, 1 and 2 must stay _ID, DATA and
		// BUCKET_DISPLAY_NAME, in this order.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c == null) {
			return;
		}
		// Sorting newest first and a LinkedHashMap in insertion order put the albums in the order
		// of their newest image; images with a null album name share one bucket keyed by null.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		while (c.moveToNext()) {
			String name = c.getString(2);
			ImageBucket bucket = map.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<com.solsano.testpic.ImageItem>();
				map.put(name, bucket);
			}
			com.solsano.testpic.ImageItem item = new com.solsano.testpic.ImageItem();
			item.imageId = c.getString(0);
			item.imagePath = c.getString(1);
			bucket.imageList.add(item);
			bucket.count++;
		}
		c.close();
		buckets.addAll(map.values());
	}

	private void showBucket(final ImageBucket bucket) {
		// Square cells one third of the screen width; for example, 1080 px gives 360 px cells.
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		final GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<com.solsano.testpic.ImageItem>(this, 0, bucket.imageList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = new ImageView(getContext());
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Selected pictures are dimmed to 40% opacity; invalidateViews after each tap
				// redraws them.
				iv.setAlpha(getItem(position).isSelected ? 0.4f : 1f);
				Glide.with(ImageBucketChooseActivity.this).load(getItem(position).imagePath).into(iv);
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				com.solsano.testpic.ImageItem item = bucket.imageList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					// Unselecting removes every picked entry with the same source path, walking
					// backwards so that removals don't shift the entries still to be checked.
					for (int i = picked.size() - 1; i >= 0; i--) {
						if (picked.get(i).getSourcePath().equals(item.imagePath)) {
							picked.remove(i);
						}
					}
				} else if (picked.size() >= max) {
					ToastUtil.show("最多选择" + max + "张图片");
				} else {
					item.isSelected = true;
					picked.add(new ImageItem(item.imageId, item.imagePath));
				}
				count();
				grid.invalidateViews();
			}
		});
		// Index 1 holds the album list, so the done button at index 0 stays in place.
		root.removeViewAt(1);
		root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
	}

	private void count() {
		// With max 9 and three pictures picked, the label reads "完成(3/9)"; with no limit it reads
		// "完成(3)".
		done.setText(max == Integer.MAX_VALUE ? "完成(" + picked.size() + ")" : "完成(" + picked.size() + "/" + max + ")");
	}
}
