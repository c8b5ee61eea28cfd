/*
 * Holds pages in place and turns them about their vertical centre, 180 degrees per page; from half
 * a page off (90 degrees, back facing out) the page is hidden.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 沿竖轴翻页，背面朝外时隐藏
 */
public class FlipPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setRotationY(180 * position);
        page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
    }
}
