// Stand-in for the Baidu search SDK's RoutePlanSearch: a route server that answers a walking or
// driving search with one route line straight from the start node to the end node (a 2-point
// path), or RESULT_NOT_FOUND when a node or its point is missing. Answers reach the listener on the
// main thread, after the call returns.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		// Unlike the Baidu SDK, which sends the search to its route server, this stub builds the
		// answer at once and only defers its delivery.
		final List<RouteLine> lines = route(option.from, option.to);
		final WalkingRouteResult result = new WalkingRouteResult(lines.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR, lines);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetWalkingRouteResult(result);
			}
		});
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final List<RouteLine> lines = route(option.from, option.to);
		final DrivingRouteResult result = new DrivingRouteResult(lines.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR, lines);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetDrivingRouteResult(result);
			}
		});
	}

	/** One straight line from a to b, or none. */
	private static List<RouteLine> route(PlanNode a, PlanNode b) {
		// The result is a straight two-point line with no steps, not a real road route.
		List<RouteLine> lines = new ArrayList<RouteLine>();
		if (a != null && b != null && a.location != null && b.location != null)
			lines.add(new RouteLine(new RouteNode(a.location), new RouteNode(b.location), Arrays.asList(a.location, b.location)));
		return lines;
	}
}
