/*
 * Draws a gray upper half-ring, then a red arc over it covering value/max of the half, then the
 * subtitle centred at the bottom. Both setters call invalidate, so onDraw repaints with the new
 * values.
 */
package com.solsano.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 半圆进度条：已领取数/总数，中间写副标题（如 "25.00%"）
 */
public class SemicircleProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String subTitle = "";
	private int value, max;

	public SemicircleProgressView(Context context) {
		super(context);
	}

	public SemicircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSubTile(String subTitle) {
		this.subTitle = subTitle;
		invalidate();
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSesameValues(int value, int max) {
		this.value = value;
		this.max = max;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// s is the radius: the largest that fits both half the width and the full height, less 6px
		// for the stroke. The rect is centred on the bottom edge, so only its upper half shows.
		// For example, 400x150 gives s = min(200,150) - 6 = 144.
		float w = getWidth(), h = getHeight(), s = Math.min(w / 2, h) - 6;
		RectF r = new RectF(w / 2 - s, h - s, w / 2 + s, h + s);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(r, 180, 180, false, paint);
		paint.setColor(Color.RED);
		// The sweep starts at 180°, the left side, and runs clockwise. value=25 and max=100 give
		// 45°. A max of 0 draws nothing instead of dividing by zero.
		canvas.drawArc(r, 180, max == 0 ? 0 : 180f * value / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		// The text size is a third of the radius, so it scales with the view.
		paint.setTextSize(s / 3);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(subTitle, w / 2, h - 4, paint);
	}
}
