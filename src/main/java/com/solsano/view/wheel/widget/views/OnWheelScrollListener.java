/*
 * Callbacks for the start and the end of a finger drag on a WheelView.
 */
package com.solsano.view.wheel.widget.views;

/**
 * 滚轮滚动开始/结束的侦听器
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
