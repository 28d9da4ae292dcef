// Stand-in helper (no class of the Baidu SDK): what the stand-in Driving/Transit/WalkingRouteOverlay
// share. setData takes a RouteLine; addToMap then puts its path as a line and its start and
// terminal as markers with the icons of getStartMarker/getTerminalMarker (null: a plain dot).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {

	private RouteLine routeLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(RouteLine line) {
		this.routeLine = line;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (routeLine == null)
			return list;
		list.add(new PolylineOptions().points(routeLine.getPoints()));
		list.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
		list.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
		return list;
	}
}
