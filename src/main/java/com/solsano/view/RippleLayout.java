/*
 * Draws three expanding, fading rings behind its children while an animator runs.
 * startRippleAnimation starts an endless 3-second animator from 0 to 1 whose updates store the
 * fraction and redraw; dispatchDraw paints the rings from that fraction before the children, and
 * stopRippleAnimation cancels and drops the animator so the next draw paints none.
 */
package com.solsano.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 录音时在按钮周围扩散的波纹：三圈从中心向外变大变淡，stopRippleAnimation后消失
 */
public class RippleLayout extends RelativeLayout {
    private static final int RIPPLES = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF2FB3FF);
    }

    public void startRippleAnimation() {
        // A start while already running is ignored, so no second animator is stacked.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mAnimator != null) {
            float max = Math.min(getWidth(), getHeight()) / 2f;
            for (int i = 0; i < RIPPLES; i++) {
                // Rings are spaced a third of a cycle apart: at fraction 0.5 they sit at 0.5,
                // 0.833 and 0.167 of the maximum radius, which is half the shorter side.
                float f = (mFraction + (float) i / RIPPLES) % 1f;
                // Alpha falls from 120 at the centre to 0 at the edge, so a ring at 0.5 has alpha
                // 60.
                mPaint.setAlpha((int) (120 * (1 - f)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, mPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
