/*
 * Shows images in a grid, one ImageView per cell, each built in code from a drawable resource id
 * in the list.
 */
package com.solsano.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 邻里动态里的九宫格图片，list为图片资源id
 */
public class LlyNeiItemAdapter extends BaseAdapter {
    private ArrayList<Integer> list;

    public LlyNeiItemAdapter(ArrayList<Integer> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
        // 90dp turned into pixels, e.g. density 2.0 gives 180 px, so each cell has the same
        // physical height on every screen.
        int size = (int) (parent.getResources().getDisplayMetrics().density * 90);
        // -1 is MATCH_PARENT: a cell fills its column width with a fixed height, and CENTER_CROP
        // fills that box without distortion.
        iv.setLayoutParams(new AbsListView.LayoutParams(-1, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The list holds resource ids, not bitmaps or URLs.
        iv.setImageResource(list.get(position));
        return iv;
    }
}
