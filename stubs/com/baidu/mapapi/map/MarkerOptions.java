// Stand-in for Baidu Map's MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * Ignored, as is zIndex; the real marker draws this icon.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay create() {
		Marker m = new Marker();
		m.position = position;
		m.extraInfo = extraInfo;
		m.color = 0xFFE53935;
		return m;
	}
}
