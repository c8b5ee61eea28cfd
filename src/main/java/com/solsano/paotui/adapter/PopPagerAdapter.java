/*
 * FragmentPagerAdapter over a ready-made fragment list. A page position indexes the list directly,
 * and the page count is the list's size.
 */
package com.solsano.paotui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 抢单弹窗的两页：详情与地图。
 */
public class PopPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mList;

    /**
     * The list is kept by reference, so its fragments must be in place before the pager asks for
     * pages.
     */
    public PopPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
