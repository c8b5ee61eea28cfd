/*
 * Route overlay for walking route lines, drawn on the given map in one fixed line colour passed to
 * the parent overlay.
 */
package com.solsano.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFF6DB74D);
	}
}
