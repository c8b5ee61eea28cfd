/*
 * Squeezes a page's width by its distance from centre (0.3 off gives scale 0.7, 1 or more gives
 * 0), anchored at its left edge when left of centre, else its right edge.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 手风琴：按滑动比例横向压缩
 */
public class AccordionPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(1 - Math.min(1, Math.abs(position)));
    }
}
