// Stand-in for Baidu Map's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int color = 0xFF3F51B5;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Ignored, as is zIndex; the real line uses this width.
	 */
	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		return this;
	}

	@Override
	Overlay create() {
		Polyline p = new Polyline();
		p.points = points;
		p.color = color;
		return p;
	}
}
