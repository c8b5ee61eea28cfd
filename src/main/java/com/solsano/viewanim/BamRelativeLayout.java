/*
 * A clickable RelativeLayout that has BamAnim start a press effect when a touch goes down inside
 * it, and a release effect when the gesture ends or is cancelled. The int returned by
 * startAnimDown is kept in pivot and handed to startAnimUp, so a press must come before its
 * release. The superb flag, set by openSuperb or closeSuperb, is passed on each press.
 */
package com.solsano.viewanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BamRelativeLayout extends RelativeLayout {
    private boolean superb = false;
    private int pivot = 0;

    public BamRelativeLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public BamRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BamRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void openSuperb (){
        superb = true;
    }
    public void closeSuperb (){
        superb = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pivot = BamAnim.startAnimDown(BamRelativeLayout.this,superb,ev.getX(),ev.getY(),0.92f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                BamAnim.startAnimUp(BamRelativeLayout.this,pivot);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                BamAnim.startAnimUp(BamRelativeLayout.this,pivot);
                break;
        }
        return super.onTouchEvent(ev);
    }

}
