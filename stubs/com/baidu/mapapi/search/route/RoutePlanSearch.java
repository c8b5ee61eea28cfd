// Stand-in for Baidu Map's RoutePlanSearch (remote route service): plans a straight walk between the two ends, its length from
// their coordinates and its time at 1.2 m/s, answered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

/**
 * Only walking routes can be asked for; Baidu's RoutePlanSearch also has drivingSearch,
 * bikingSearch and transitSearch.
 */
public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		if (option.from == null || option.to == null || option.from.getLocation() == null || option.to.getLocation() == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			RouteNode start = new RouteNode("起点", option.from.getLocation());
			RouteNode end = new RouteNode("终点", option.to.getLocation());
			int distance = (int) Math.round(start.getLocation().distanceTo(end.getLocation()));
			int duration = (int) Math.round(distance / 1.2);
			WalkingRouteLine line = new WalkingRouteLine();
			line.setStarting(start);
			line.setTerminal(end);
			line.setDistance(distance);
			line.setDuration(duration);
			line.setSteps(Collections.singletonList(new WalkingRouteLine.WalkingStep(start, end, "从起点步行" + distance + "米到达终点", distance, duration)));
			result.getRouteLines().add(line);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
