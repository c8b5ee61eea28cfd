/*
 * ImageView whose setImageURI hands the URI to Glide instead of decoding it directly, so images
 * load asynchronously and are cached on disk. A null URI clears the image.
 */
package com.solsano.my.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 加载网络图片的ImageView，setImageURI 时用 Glide 下载并显示
 */
public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageURI(Uri uri) {
		if (uri == null) {
			setImageDrawable(null);
			return;
		}
		// Using the application context keeps the request from being tied to an Activity's
		// lifecycle. DiskCacheStrategy.ALL caches both the source and the transformed result.
		Glide.with(getContext().getApplicationContext())
				.load(uri)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(this);
	}
}
