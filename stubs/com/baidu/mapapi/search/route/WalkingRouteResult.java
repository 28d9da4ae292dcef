// Stand-in for the Baidu search SDK's WalkingRouteResult: the walking routes found
// (empty when error is not NO_ERROR).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

	private final List<RouteLine> routeLines;

	WalkingRouteResult(ERRORNO error, List<RouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	public List<RouteLine> getRouteLines() {
		return routeLines;
	}
}
