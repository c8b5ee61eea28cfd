/*
 * Draws one route line on a Baidu map as a polyline through every point, plus start and end
 * markers. setData stores the route and addToMap redraws it after removing anything this overlay
 * drew before. zoomToSpan fits the camera to the same points, and onMarkerClick claims clicks only
 * on markers this overlay owns.
 */
package com.solsano.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：起点、终点标记和沿各步途经点的折线。
 */
public abstract class RouteOverlay<T extends RouteLine<? extends RouteStep>> implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap mBaiduMap;
	private final int mColor;
	private T mRouteLine;
	/**
	 * Everything this overlay added to the map, so it can remove exactly its own items.
	 */
	private final List<Overlay> mOverlays = new ArrayList<>();

	protected RouteOverlay(BaiduMap baiduMap, int color) {
		mBaiduMap = baiduMap;
		mColor = color;
	}

	public void setData(T line) {
		mRouteLine = line;
	}

	/**
	 * The order is start, then every waypoint of each step, then terminal. A start, steps with 3
	 * and 2 waypoints, and a terminal give 7 points. setData must have been called first.
	 */
	private List<LatLng> points() {
		List<LatLng> points = new ArrayList<>();
		if (mRouteLine.getStarting() != null) {
			points.add(mRouteLine.getStarting().getLocation());
		}
		if (mRouteLine.getAllStep() != null) {
			for (RouteStep step : mRouteLine.getAllStep()) {
				points.addAll(step.getWayPoints());
			}
		}
		if (mRouteLine.getTerminal() != null) {
			points.add(mRouteLine.getTerminal().getLocation());
		}
		return points;
	}

	public void addToMap() {
		// Removing first keeps repeated calls from stacking copies of the route.
		removeFromMap();
		if (mRouteLine == null) {
			return;
		}
		List<LatLng> points = points();
		// A route with fewer than two points draws nothing. The markers use the first and last
		// points, which are the start and terminal when those are present.
		if (points.size() > 1) {
			mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).color(mColor).width(10)));
			mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))));
			mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))));
		}
	}

	public void removeFromMap() {
		for (Overlay o : mOverlays) {
			o.remove();
		}
		mOverlays.clear();
	}

	public void zoomToSpan() {
		if (mRouteLine == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng p : points()) {
			builder.include(p);
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns true only for this overlay's markers, so clicks on other markers are left to
		// other listeners.
		return mOverlays.contains(marker);
	}
}
