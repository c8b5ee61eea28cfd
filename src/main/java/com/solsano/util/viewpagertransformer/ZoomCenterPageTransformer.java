/*
 * Shrinks pages about their centre by their offset, so a page reaching centre grows from nothing;
 * 0.4 off centre gives scale 0.6.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 从中心放大进入
 */
public class ZoomCenterPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Both branches equal 1 - |position|; the max below keeps pages more than one page away
        // from a negative scale.
        float scale = position < 0 ? 1 + position : 1 - position;
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(Math.max(0, scale));
        page.setScaleY(Math.max(0, scale));
    }
}
