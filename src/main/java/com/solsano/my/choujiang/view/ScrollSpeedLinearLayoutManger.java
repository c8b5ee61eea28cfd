/*
 * Linear layout manager whose smooth scrolls run at a fixed, slower pace than the default, so a
 * scroll back to the top can be watched rather than looking instant.
 */
package com.solsano.my.choujiang.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smoothScrollToPosition runs slower (0.3 ms per pixel), so a jump back
 * to the top stays visible.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Returned as milliseconds per pixel, so a 1000-pixel scroll takes about 300 ms on any screen
     * density.
     */
    private static final float MILLISECONDS_PER_PIXEL = 0.3f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_PIXEL;
            }
        };
        // The target must be set before startSmoothScroll hands the scroller over.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
