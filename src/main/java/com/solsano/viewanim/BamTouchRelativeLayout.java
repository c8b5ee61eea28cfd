/*
 * A clickable RelativeLayout that runs BamAnim's press effect on ACTION_DOWN and its release
 * effect on ACTION_UP or ACTION_CANCEL. The int returned by startAnimDown is kept in pivot for the
 * release call. The superb flag, toggled by openSuperb and closeSuperb, is passed with each press.
 */
package com.solsano.viewanim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BamTouchRelativeLayout extends RelativeLayout {

    private boolean superb = false;
    private int pivot = 0;

    public BamTouchRelativeLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public BamTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BamTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pivot = BamAnim.startAnimDown(BamTouchRelativeLayout.this,superb,event.getX(),event.getY(),0.85f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                BamAnim.startAnimUp(BamTouchRelativeLayout.this,pivot);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void openSuperb (){
        superb = true;
    }
    public void closeSuperb (){
        superb = false;
    }
}
