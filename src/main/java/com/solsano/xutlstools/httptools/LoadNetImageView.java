/*
 * An ImageView that loads its picture from a URL through the shared BitmapUtils and the shared
 * display config from SingleInstanceUtils. Caching, timeout and size limits are therefore all set
 * there. The three constructors simply pass through to ImageView, so the view can be created from
 * code or from layout XML.
 */
package com.solsano.xutlstools.httptools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadNetImageView extends ImageView {
	public LoadNetImageView(Context context) {
		super(context);
	}
	public LoadNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadNetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(Context mContext, String mURL) {

		SingleInstanceUtils.getBitmapUtilsInstance().display(
				this,
				mURL,
				SingleInstanceUtils.getBitmapDisplayConfigInstance());
	}
}
