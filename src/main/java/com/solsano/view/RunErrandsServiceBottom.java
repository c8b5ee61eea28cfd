/*
 * A RelativeLayout that enables its own onDraw, reads the screen pixel size when it is built, and
 * records its laid-out height. The height is kept from the first measure pass where getHeight
 * returns a value other than zero. Each draw logs that height and sets the paint to anti-aliased
 * red fill with stroke width 30.
 */
package com.solsano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.solsano.util.LogG;

public class RunErrandsServiceBottom extends RelativeLayout {
    private int mHeight;
    private int mWidth;
    private Paint mPaint;
    private Context mContext;
    private int mRootHeight = 0;

    public RunErrandsServiceBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        // Layouts skip onDraw by default, and this flag makes the framework call it.
        setWillNotDraw(false);
    }

    public RunErrandsServiceBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setWillNotDraw(false);
    }

    public RunErrandsServiceBottom(Context context) {
        super(context);
        init(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRootHeight == 0) {
            // getHeight reflects the last layout, so it is 0 before the first layout and the check
            // repeats until a real height is stored.
            mRootHeight = getHeight();
        }
    }

    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
        LogG.V("=======111========");
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        // These are the display's pixel dimensions, not the view's own size.
        mWidth = metric.widthPixels;
        mHeight = metric.heightPixels;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        LogG.V("=======2222========" + mRootHeight);
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(30);
    }
}
