/*
 * Gives this package an ArrayWheelAdapter that passes the context and items straight to the
 * datepicker adapter of the same name.
 */
package com.solsano.view.wheel.widget.adapters;

import android.content.Context;

/**
 * 时间弹框滚轮的数组适配器（与 datepicker 的相同）
 */
public class ArrayWheelAdapter<T> extends com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
