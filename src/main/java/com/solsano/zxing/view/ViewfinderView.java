/*
 * Draws the scan frame on each pass and schedules the next pass, which moves the scan line down,
 * giving a loop of redraws about every 20 ms that covers only the frame area.
 */
package com.solsano.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框：框外半透明遮罩，框的四角，框内上下移动的扫描线。
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private int lineTop;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		int side = Math.min(width, height) * 2 / 3;
		// A square two thirds of the shorter side, centred across and a third of the spare height
		// from the top: on 1080x1920 the side is 720 and the frame runs from 180,400 to 900,1120.
		frame.set((width - side) / 2, (height - side) / 3, (width + side) / 2, (height - side) / 3 + side);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setColor(0xFF2FBC5A);
		int corner = side / 10, thick = 6;
		for (int x : new int[]{frame.left, frame.right - corner}) {
			canvas.drawRect(x, frame.top, x + corner, frame.top + thick, paint);
			canvas.drawRect(x, frame.bottom - thick, x + corner, frame.bottom, paint);
		}
		for (int y : new int[]{frame.top, frame.bottom - corner}) {
			canvas.drawRect(frame.left, y, frame.left + thick, y + corner, paint);
			canvas.drawRect(frame.right - thick, y, frame.right, y + corner, paint);
		}
		// Moves 5 px per pass and restarts at the top once below bottom minus 10 or above the top,
		// which also covers the first pass, when lineTop is 0.
		lineTop = lineTop < frame.top || lineTop > frame.bottom - 10 ? frame.top : lineTop + 5;
		canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + 3, paint);
		// Before layout the side is 0, so no redraw is scheduled.
		if (side > 0) {
			postInvalidateDelayed(20L, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	public void drawViewfinder() {
		invalidate();
	}
}
