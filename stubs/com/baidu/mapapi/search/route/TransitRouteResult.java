// Stand-in for the Baidu search SDK's TransitRouteResult: the transit routes found
// (empty when error is not NO_ERROR).
// The stand-in RoutePlanSearch offers no transit search (the app starts none), so nothing makes one;
// MapNavigation handles it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

	private final List<RouteLine> routeLines;

	TransitRouteResult(ERRORNO error, List<RouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	public List<RouteLine> getRouteLines() {
		return routeLines;
	}
}
