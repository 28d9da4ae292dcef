// Stand-in for TransitRouteOverlay of the Baidu map SDK's overlay utilities: shows a transit route line
// on the map (see RouteOverlay); the app subclasses it to choose the start and terminal icons.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public class TransitRouteOverlay extends RouteOverlay {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
