/*
 * Handles location fixes on the navigation page. Every fix updates the map's my-location data.
 * Only a fix that arrives while firstLocate is set records the start point, pans the map there,
 * stops the location client and starts a walking route search to endPoint.
 */
package com.syrara.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;

/**
 * 百度地图定位监听器。
 */
public class NavLocationListener implements BDLocationListener {

	/** 导航页 */
	final MapNavigation navigation;
	
	/**
	 * 构造器。
	 * @param act 导航页
	 */
	public NavLocationListener(MapNavigation act) {
		this.navigation = act;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes are dropped when null or when the page's map view is null.
		if (location == null || navigation.mapView == null) {
			return;
		}
		// Direction is fixed at 100 for every fix instead of being read from the location.
		MyLocationData locData = (new MyLocationData.Builder()).accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		navigation.baiduMap.setMyLocationData(locData);
		if (navigation.firstLocate) {
			// Clearing the flag first keeps later fixes from repeating the pan and route search
			// unless firstLocate is set again.
			navigation.firstLocate = false;
			navigation.startPoint = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(navigation.startPoint);
			navigation.baiduMap.animateMapStatus(update);
			// Stopping here means only one fix is used for the start point until the client is
			// started again.
			navigation.locationClient.stop();
			navigation.startNode = PlanNode.withLocation(navigation.startPoint);
			navigation.endNode = PlanNode.withLocation(navigation.endPoint);
			navigation.routeSearch.walkingSearch(new WalkingRoutePlanOption().from(navigation.startNode).to(navigation.endNode));
		}
	}
}
