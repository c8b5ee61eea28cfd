/*
 * Pages leaving to the left are held in place and shrink towards nothing (position -0.3 gives
 * scale 0.7), while centre and right pages are reset to normal and slide as usual.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 新页在原位放大叠上
 */
public class ZoomStackPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < 0) {
            page.setTranslationX(-position * page.getWidth());
            page.setScaleX(1 + position);
            page.setScaleY(1 + position);
        } else {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
    }
}
