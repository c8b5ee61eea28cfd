// Stand-in for Baidu Map search's TransitRouteResult (answer of a search the app never issues).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
