/*
 * Route overlay for driving routes; it only supplies its own line colour to RouteOverlay.
 */
package com.solsano.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFF3A85E6);
	}
}
