// Stand-in for Baidu Map's Overlay (something drawn on the map renderer).
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;
	int color;

	public void remove() {
		if (map != null) map.removeOverlay(this);
		map = null;
	}
}
