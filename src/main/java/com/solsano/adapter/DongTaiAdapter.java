/*
 * Returns page fragments by list index, with the page count equal to the list size. No page titles
 * are supplied here.
 */
package com.solsano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 邻里圈的页面(本小区/本广场/与我相关)，标题由SlidingTabLayout给出
 */
public class DongTaiAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public DongTaiAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Keep the list's order fixed after pages are created, because fragments already in the
        // manager are found again by position rather than through this call.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
