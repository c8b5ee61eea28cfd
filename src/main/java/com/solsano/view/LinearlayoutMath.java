/*
 * A LinearLayout that paints a small downward-pointing triangle just below its own bottom edge,
 * centered on the screen's horizontal middle. A white filled triangle is drawn first, then a thick
 * red outline of a slightly larger triangle over it. Both triangles are sized from the screen
 * width read once in init, not from the view's own size.
 */
package com.solsano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class LinearlayoutMath extends LinearLayout {
	private int mWidth;
	private int mHeight;
	private Paint mPaint;
	private int mTriangleWidth;
	private int mTriangleHeight;
	private Path mPath;
	private Path mPath1;
	private Context mContext;

	public LinearlayoutMath(Context context) {
		super(context);
		init(context);
		
	}
	public LinearlayoutMath(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LinearlayoutMath(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint();
		mContext =context;

		DisplayMetrics display=context.getResources().getDisplayMetrics();
		mWidth=display.widthPixels;
		mHeight=display.heightPixels;


		// CornerPathEffect rounds the triangle corners with a 3 px radius, and it applies to both
		// paths because they share this paint.
		mPaint.setPathEffect(new CornerPathEffect(3));
		initTriangle();

	}
	/**
	 * The base is a tenth of the screen width and the apex sits that same distance below the
	 * base's midpoint. On a 1080 px wide screen, the base runs from 0 to 108 and the apex is at
	 * (54, 108). The second path is 5 px larger at each point.
	 */
	private void initTriangle() {
		mPath = new Path();
		 
		mPath.moveTo(0, 0);
		mPath.lineTo(mWidth/10, 0);
		mPath.lineTo(mWidth/20,mWidth/10);
		
		mPath.close();
		mPath1 = new Path();
		
		mPath1.moveTo(0, 0);
		mPath1.lineTo(mWidth/10+5, 0);
		mPath1.lineTo(mWidth/20+5,mWidth/10+5);
		mPath1.close();
		 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		 
		mPaint.setAntiAlias(true);
		
		mPaint.setColor(Color.parseColor("#ffffff"));
		
		mPaint.setStyle(Paint.Style.FILL);
		// Puts the origin at the screen's horizontal center, one pixel below the view's bottom
		// edge.
		canvas.translate(mWidth/2,this.getHeight()+1);
		canvas.drawPath(mPath, mPaint);
		// The restore takes the first translation off again, so this one is also from the origin.
		canvas.restore();
		canvas.save();
		// Shifting the larger path 5 px left aligns its apex with the white one at x 54 and widens
		// its base only to the left: with a 1080 px screen it spans -5 to 108.
		canvas.translate(mWidth/2-5, this.getHeight()+1);
		mPaint.setColor(Color.parseColor("#ff0000"));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(50);
		canvas.drawPath(mPath1, mPaint);
		
	}

}
