/*
 * Tilts each page about its bottom centre by -15 degrees per page of offset, so a page at position
 * 1 leans 15 degrees anticlockwise.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 从右下角旋入
 */
public class InRightDownTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(-15 * position);
    }
}
