/*
 * Lays out one equal-width title per entry and ties it to a ViewPager: tapping a title selects
 * that page, and every page selection recolours the titles so only the selected index is
 * highlighted. setTabItemTitles builds the titles and setViewPager connects the pager, whose
 * reference the taps rely on.
 */
package com.solsano.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 与ViewPager联动的标题栏：每个标题一格，点选切页，当前页标题高亮
 */
public class ViewPagerIndicator extends LinearLayout {
	private ViewPager mViewPager;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabItemTitles(List<String> titles) {
		// Rebuilding replaces all old titles; each new one captures its own index for its click.
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 20, 0, 20);
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setViewPager(ViewPager viewPager, int pos) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highLight(position);
			}
		});
		viewPager.setCurrentItem(pos);
		// Highlights directly as well, so the titles match pos even when no selection event
		// arrives.
		highLight(pos);
	}

	private void highLight(int pos) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == pos ? Color.rgb(0xFB, 0x8C, 0x00) : Color.BLACK);
		}
	}
}
