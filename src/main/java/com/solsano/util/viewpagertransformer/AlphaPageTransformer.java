/*
 * Fades the pages beside the current one down to half opacity; at 0.4 off centre alpha is 0.8, and
 * it never drops below 0.5.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 滑出的页渐隐
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1 - Math.min(1, Math.abs(position)) * 0.5f);
    }
}
