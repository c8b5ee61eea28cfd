/*
 * Skip button that draws a dark disc with the text "跳过" and a progress ring that grows clockwise
 * from the top as the countdown runs. star() builds a linear ValueAnimator from 0 to 360 over
 * mTime milliseconds. Each frame stores the angle in mSweep and redraws, and onDraw paints the arc
 * from that value. The finish action runs only when the animation ends on its own, not when it is
 * cancelled by a restart or by the view leaving the window.
 */
package com.solsano.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 广告页的跳过按钮: 圆环随倒计时走完，结束时执行setOnFinishAction的动作
 */
public class CountdownView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mProgressColor = Color.RED;
	/**
	 * Default duration is 3000 ms; setTime clamps negatives to 0, which makes the ring complete
	 * and the action fire on the next animation frame.
	 */
	private int mTime = 3000;
	private float mSweep;
	private Action mAction;
	private ValueAnimator mAnimator;

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 倒计时时长(毫秒) */
	public void setTime(int time) {
		mTime = Math.max(0, time);
	}

	public void setProgressColor(int color) {
		mProgressColor = color;
		invalidate();
	}

	public void setOnFinishAction(Action action) {
		mAction = action;
	}

	/** 开始倒计时 */
	public void star() {
		// Cancelling the previous animator first keeps two countdowns from both firing the action
		// when star() is called again.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(0, 360);
		mAnimator.setDuration(mTime);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mSweep = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator.cancel() also calls onAnimationEnd, so this per-animator flag is what
			// keeps a cancelled countdown from running the action.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && mAction != null) {
					mAction.onAction();
				}
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the countdown when the view leaves the screen, so the action is not run for a
		// detached view.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The ring's width scales with the view: for a 150 px square, the stroke is 10 px and the
		// disc radius is 65 px.
		float stroke = size / 15;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x88000000);
		canvas.drawCircle(cx, cy, size / 2 - stroke, mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(size / 4);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Moving the baseline by half of descent plus ascent centres the text vertically on cy
		// rather than sitting it on top.
		canvas.drawText("跳过", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(mProgressColor);
		// The arc's bounds are inset by one stroke width, the same radius as the disc.
		mRect.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
		// -90 degrees starts the arc at 12 o'clock, and a positive sweep runs clockwise.
		canvas.drawArc(mRect, -90, mSweep, false, mPaint);
	}
}
