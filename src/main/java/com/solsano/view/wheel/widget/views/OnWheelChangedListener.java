/*
 * Callback receiving the wheel together with its old and new values.
 */
package com.solsano.view.wheel.widget.views;

/**
 * 滚轮当前项变化的侦听器
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
