/*
 * Pages prebuilt Views in a ViewPager. instantiateItem attaches the view for a position and
 * returns that same view as the page key, isViewFromObject matches them by identity, and
 * destroyItem detaches it. The caller owns the list and its views.
 */
package com.solsano.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 页面为现成View的ViewPager适配器
 */
public class LlyDynamicAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public LlyDynamicAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so the page must be detached by destroyItem before the
        // pager asks for it again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
