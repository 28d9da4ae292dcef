// Stand-in for the Baidu search SDK's RouteLine: one route the stand-in RoutePlanSearch answers,
// from its start node to its terminal node along a path of points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class RouteLine {

	private final RouteNode starting;
	private final RouteNode terminal;
	private final List<LatLng> points;

	public RouteLine(RouteNode starting, RouteNode terminal, List<LatLng> points) {
		this.starting = starting;
		this.terminal = terminal;
		this.points = Collections.unmodifiableList(points);
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	/** The path, start and terminal included. */
	public List<LatLng> getPoints() {
		return points;
	}
}
