/*
 * Extends the datepicker wheel so callers can use this package's listener types. Change listeners
 * are wrapped into the datepicker's listener type and report this wheel as the source; scroll
 * listeners are kept here and told, from onTouchEvent, when a drag starts and ends. The parent
 * handles each touch first and its result is returned unchanged.
 */
package com.solsano.view.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间弹框用的滚轮：datepicker 的滚轮加上本包的变化侦听器和滚动开始/结束侦听器（手指按下拖动为开始，抬起为结束）。
 */
public class WheelView extends com.solsano.datepicker.wheelview.WheelView {
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    /**
     * True from the first move of a gesture until its up or cancel, so each drag reports exactly
     * one start and one finish.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new com.solsano.datepicker.wheelview.OnWheelChangedListener() {
            @Override
            public void onChanged(com.solsano.datepicker.wheelview.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE && !scrolling) {
            scrolling = true;
            // Iterates over a copy so a listener may add listeners during its callback without
            // disturbing the loop.
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
        return handled;
    }
}
