/*
 * Wraps ScrollView so that every scroll-position change goes to one optional listener, set through
 * setChageListenr. The listener gets the new and previous offsets and the view's current Y scale.
 */
package com.solsano.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**滑动改变背景透明度的自定义控件
 */

public class ChageBgScrollView extends ScrollView {
    public interface  ChageListenr{
        public void onChage(int scrollX, int scrollY, int oldx, int oloy, float jiashu);
        
    }
    private ChageListenr mChageListenr;
    public void setChageListenr(ChageListenr mChageListenr) {
        this.mChageListenr = mChageListenr;
    }
    public ChageBgScrollView(Context context) {
        super(context);
    }
    public ChageBgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ChageBgScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(mChageListenr != null){
            // getScaleY is the view's vertical scale transform, which is 1.0 unless the view has
            // been scaled, so this argument does not change with scrolling.
            float scaleY = getScaleY();
            mChageListenr.onChage(l,t,oldl,oldt,scaleY);
        }
    }
}
