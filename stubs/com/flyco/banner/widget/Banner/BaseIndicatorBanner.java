// Stand-in for FlycoBanner (com.flyco.banner): a banner whose indicator is a row of dots.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private LinearLayout mDots;

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateIndicator() {
        mDots = new LinearLayout(getContext());
        // Dot size, gap and colours are fixed here, whereas FlycoBanner lets them be set through
        // setIndicatorWidth, setIndicatorHeight, setIndicatorGap and the indicator colour setters.
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            mDots.addView(dot, lp);
        }
        return mDots;
    }

    @Override
    public void setCurrentIndicator(int position) {
        for (int i = 0; mDots != null && i < mDots.getChildCount(); i++) {
            View dot = mDots.getChildAt(i);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            dot.setBackground(d);
            dot.setScaleX(1f);
            dot.setScaleY(1f);
            if (i == position && mSelectAnimClass != null) {
                try {
                    BaseAnimator anim = mSelectAnimClass.newInstance();
                    anim.playOn(dot);
                } catch (Exception e) {
                    // no animation then
                }
            }
        }
    }
}
