/*
 * Shifts pages within one page of centre back by half their offset, so they travel at half the
 * pager's speed; at 0.5 a page moves back a quarter width.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 背景慢于前景移动
 */
public class SlowBackgroundTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (Math.abs(position) <= 1) {
            page.setTranslationX(-position * page.getWidth() / 2f);
        }
    }
}
