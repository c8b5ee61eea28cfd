/*
 * Button that draws a bitmap icon centered horizontally at its top edge, then draws its own text
 * shifted down below it. The icon comes from the "icon" attribute in the custom namespace,
 * defaulting to ic_launcher, and either setIcon overload replaces it and forces a redraw.
 */
package com.solsano.discovery.activity.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.solsano.tyzx.R;

public class ImageTextButton extends Button {
	private final String namespace = "http://www.javaeye.com/custom";
	private int resourceId = 0;
	private Bitmap bitmap;

	public ImageTextButton(Context context, AttributeSet attr) {
		super(context, attr);
		setClickable(true);
		resourceId = attr.getAttributeResourceValue(namespace, "icon",
				R.drawable.ic_launcher);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		setTextSize(12);
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(
				bitmap, // 位图
				(getMeasuredWidth() - bitmap.getWidth()) >> 1, // 左边距
				0, // 上边距
				null); // 画笔
		// Moves the text down by half the height minus the text size: height 80px and text 24px
		// shift it by 16px.
		canvas.translate(0, ((getMeasuredHeight() >> 1) - (int)getTextSize()));
		super.onDraw(canvas);
	}

	public void setIcon(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate(); // 刷新重绘
	}

	public void setIcon(int id) {
		bitmap = BitmapFactory.decodeResource(getResources(), id);
		invalidate(); // 刷新重绘
	}

}
