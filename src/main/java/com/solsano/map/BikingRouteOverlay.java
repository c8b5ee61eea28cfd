/*
 * Route overlay for biking routes; it only fixes the line colour passed to RouteOverlay.
 */
package com.solsano.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

public class BikingRouteOverlay extends RouteOverlay<BikingRouteLine> {

	public BikingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap, 0xFFF2A33A);
	}
}
