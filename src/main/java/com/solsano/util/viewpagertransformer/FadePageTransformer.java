/*
 * Cancels the pager's slide so pages stay in place and cross-fade; at 0.25 off centre alpha is
 * 0.75, and from 1 on it is 0.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 原地淡入淡出
 */
public class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(1 - Math.min(1, Math.abs(position)));
    }
}
