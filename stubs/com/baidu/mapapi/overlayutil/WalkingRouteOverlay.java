// Stand-in for WalkingRouteOverlay of the Baidu map SDK's overlay utilities: shows a walking route line
// on the map (see RouteOverlay); the app subclasses it to choose the start and terminal icons.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
