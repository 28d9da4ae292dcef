// Stand-in for DrivingRouteOverlay of the Baidu map SDK's overlay utilities: shows a driving route line
// on the map (see RouteOverlay); the app subclasses it to choose the start and terminal icons.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
