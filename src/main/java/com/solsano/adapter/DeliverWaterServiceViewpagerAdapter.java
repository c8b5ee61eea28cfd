/*
 * Serves fragments from a caller-supplied list by position. FragmentPagerAdapter only calls
 * getItem for a position whose fragment the manager does not already hold, so the list order fixes
 * each page's position.
 */
package com.solsano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the water service: my water cards, then buying cards.
 */
public class DeliverWaterServiceViewpagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public DeliverWaterServiceViewpagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
