// Stand-in for Baidu Map search's DrivingRouteResult (answer of a driving route search).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> lines = new ArrayList<>();
	/**
	 * Never assigned, so always null here, unlike Baidu's results for AMBIGUOUS_ROURE_ADDR.
	 */
	private SuggestAddrInfo suggestAddrInfo;

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}

	public SuggestAddrInfo getSuggestAddrInfo() {
		return suggestAddrInfo;
	}
}
