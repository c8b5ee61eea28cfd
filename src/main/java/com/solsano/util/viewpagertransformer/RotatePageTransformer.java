/*
 * Tilts each page about its bottom centre by 15 degrees per page of offset, so a page at position
 * -1 sits turned 15 degrees anticlockwise.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 绕底边中点旋转
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(15 * position);
    }
}
