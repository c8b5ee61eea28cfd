/*
 * Pages a list of ImageViews, copied into an ArrayList of Views because generic lists are not
 * covariant.
 */
package com.solsano.adapter;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 邻里圈大图浏览，每页一张图片
 */
public class LlyImageAdapter extends LlyDynamicAdapter {

    public LlyImageAdapter(ArrayList<ImageView> list) {
        super(new ArrayList<View>(list));
    }
}
