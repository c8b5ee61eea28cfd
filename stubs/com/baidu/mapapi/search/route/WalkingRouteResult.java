// Stand-in for Baidu Map search's WalkingRouteResult (answer of a walking route search).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> lines = new ArrayList<>();
	/**
	 * Never assigned, so always null here, unlike Baidu's results for AMBIGUOUS_ROURE_ADDR.
	 */
	private SuggestAddrInfo suggestAddrInfo;

	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}

	public SuggestAddrInfo getSuggestAddrInfo() {
		return suggestAddrInfo;
	}
}
