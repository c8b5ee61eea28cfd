/*
 * Glide transformation that redraws the source at its own size with rounded corners, painting it
 * through a bitmap shader into a same-size bitmap from Glide's pool or newly created.
 */
package com.solsano.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the image; the radius is given in dp (4 by default).
 */
public class GlideRoundTransform extends BitmapTransformation {
	/**
	 * Corner radius in pixels, fixed at construction.
	 */
	private final float radius;

	public GlideRoundTransform(Context context) {
		this(context, 4);
	}

	public GlideRoundTransform(Context context, int dp) {
		super(context);
		// Uses the system display density, so at density 3 the default 4 dp becomes a 12 pixel
		// radius.
		radius = Resources.getSystem().getDisplayMetrics().density * dp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()),
				radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// Appending the rounded radius keeps transforms with different radii apart in the cache; a
		// 12 pixel radius gives the class name followed by 12.
		return getClass().getName() + Math.round(radius);
	}
}
