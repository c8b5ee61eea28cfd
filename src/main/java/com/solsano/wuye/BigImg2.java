/*
 * Shows a full-screen, black-backed ViewPager with one ImageView page per string in the "list"
 * extra, opening on the page "select". The adapter builds each page on demand, loads it through
 * show and closes the activity when the page is tapped; readList and show are the two steps a
 * subclass can override.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Large view of picked pictures: pages over the paths (or addresses) in the "list" extra,
 * starting at "select". A tap on a picture closes the screen.
 */
public class BigImg2 extends Activity {
	protected ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readList runs before the adapter is set, so getCount always sees a non-null list; a
		// missing extra gives zero pages.
		list = readList();
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(BigImg2.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				show(imageView, list.get(position));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This is called after setAdapter so the pager knows the page count; ViewPager keeps the
		// index within the page range, and a missing "select" opens page 0.
		pager.setCurrentItem(getIntent().getIntExtra("select", 0));
		setContentView(pager);
	}

	protected ArrayList<String> readList() {
		ArrayList<String> paths = getIntent().getStringArrayListExtra("list");
		return paths == null ? new ArrayList<String>() : paths;
	}

	protected void show(ImageView imageView, String path) {
		Glide.with(this).load(path).into(imageView);
	}
}
