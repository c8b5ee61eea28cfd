// Stand-in for HeaderViewPager (com.lzy.widget): tells whether the current page's scrollable view is at its top.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mContainer = container;
    }

    public boolean isTop() {
        View v = mContainer == null ? null : mContainer.getScrollableView();
        return v == null || !v.canScrollVertically(-1);
    }
}
