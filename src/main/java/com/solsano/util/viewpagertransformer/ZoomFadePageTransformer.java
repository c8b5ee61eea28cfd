/*
 * Holds pages in place while scale and alpha both fall to 1 - |position|, reaching 0 one page
 * away; at 0.2 off centre both are 0.8.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩小并渐隐
 */
public class ZoomFadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = 1 - Math.min(1, Math.abs(position));
        page.setTranslationX(-position * page.getWidth());
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(scale);
    }
}
