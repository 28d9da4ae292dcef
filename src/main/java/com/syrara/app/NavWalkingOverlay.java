/*
 * Walking route overlay for the navigation page whose start and terminal marker getters both
 * return null, so it supplies no bitmap for either endpoint.
 */
package com.syrara.app;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

/**
 * 自定义步行路线覆盖层。
 */
class NavWalkingOverlay extends WalkingRouteOverlay {
	
	/** 导航页 */
	final MapNavigation navigation;

	/**
	 * 构造器。
	 * @param act 导航页
	 * @param baiduMap 百度地图对象
	 */
	public NavWalkingOverlay(MapNavigation act, BaiduMap baiduMap) {
		super(baiduMap);
		this.navigation = act;
	}
	
	@Override
	public BitmapDescriptor getStartMarker() {
		return null;
	}
	
	@Override
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
