/*
 * Tilts each page about its top centre by 15 degrees per page of offset, so a page at position 1
 * sits turned 15 degrees clockwise.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 从右上角旋入
 */
public class InRightUpTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(0);
        page.setRotation(15 * position);
    }
}
