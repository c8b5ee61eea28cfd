// Stand-in for Baidu Map's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Arguments ignored; the real factory loads each image.
 */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromAssetWithDpi(String assetName) {
		return new BitmapDescriptor();
	}
}
