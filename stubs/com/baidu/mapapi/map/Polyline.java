// Stand-in for the Baidu map SDK's Polyline: a line overlay through its points, drawn by MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class Polyline extends Overlay {

	private final List<LatLng> points;

	Polyline(List<LatLng> points) {
		this.points = Collections.unmodifiableList(points);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
