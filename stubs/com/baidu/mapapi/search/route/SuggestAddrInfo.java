// Stand-in for Baidu Map search's SuggestAddrInfo (candidate places when a route's ends are ambiguous).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class SuggestAddrInfo {
	private final List<PoiInfo> start = new ArrayList<>();
	private final List<PoiInfo> end = new ArrayList<>();

	public List<PoiInfo> getSuggestStartNode() {
		return start;
	}

	public List<PoiInfo> getSuggestEndNode() {
		return end;
	}
}
