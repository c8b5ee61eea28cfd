/*
 * Hands a fixed, ordered list of fragments to a ViewPager, one page per fragment.
 */
package com.solsano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments in order.
 */
public class ProductFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public ProductFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a position only when its FragmentManager does not already
		// hold a fragment for it.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
