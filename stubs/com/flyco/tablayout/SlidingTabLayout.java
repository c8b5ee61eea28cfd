// Stand-in for FlycoTabLayout (com.flyco.tablayout): a scrollable row of tab titles bound to a ViewPager, with an underline and optional red dots.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED = 0xFF333333, NORMAL = 0xFF999999;
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private int mCurrent;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mPaint.setColor(SELECTED);
        mTabs = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(mCurrent);
                if (tab != null) {
                    canvas.drawRect(tab.getLeft() + dp(10), getHeight() - dp(2), tab.getRight() - dp(10), getHeight(), mPaint);
                }
            }
        };
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager vp) {
        PagerAdapter adapter = vp.getAdapter();
        // A pager without an adapter gives an empty tab row here; FlycoTabLayout throws
        // IllegalStateException for a null ViewPager or adapter.
        String[] titles = new String[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence t = adapter.getPageTitle(i);
            titles[i] = t == null ? "" : t.toString();
        }
        setViewPager(vp, titles);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        mPager = vp;
        // Titles are not checked against the pager here; FlycoTabLayout throws
        // IllegalStateException when they are empty or their count differs from the adapter's.
        mTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(dp(10), 0, dp(10), 0);
            tab.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(0xFFFF3333);
            dot.setBackground(d);
            dot.setVisibility(GONE);
            tab.addView(dot, new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.END));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        mCurrent = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) ((FrameLayout) mTabs.getChildAt(i)).getChildAt(0)).setTextColor(i == position ? SELECTED : NORMAL);
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        mTabs.invalidate();
    }

    private View dot(int position) {
        View tab = mTabs.getChildAt(position);
        return tab == null ? null : ((FrameLayout) tab).getChildAt(1);
    }

    public void showDot(int position) {
        View dot = dot(position);
        if (dot != null) {
            dot.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        View dot = dot(position);
        if (dot != null) {
            dot.setVisibility(GONE);
        }
    }

    /** Moves the dot of a tab: leftPadding (dp) right of the tab's centre, bottomPadding (dp) below its top. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        View dot = dot(position);
        if (dot != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dot.getLayoutParams();
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.leftMargin = dp(leftPadding);
            lp.topMargin = dp(bottomPadding);
            dot.setLayoutParams(lp);
        }
    }
}
