/*
 * Pages left of centre slide off normally, while pages at or right of centre are held in place
 * against the pager's slide.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 新页叠在旧页上
 */
public class StackPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(position < 0 ? 0 : -position * page.getWidth());
    }
}
