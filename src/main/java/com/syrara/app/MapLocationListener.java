/*
 * Sends each location fix from the Baidu location client to the activity's map as the my-location
 * data. Only the first fix, tracked by activity.firstLocate, pans the map to that spot and stops
 * the location client. Later fixes, if any arrive, only update the location data.
 */
package com.syrara.app;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 实现实时位置回调监听
 *
 */
public class MapLocationListener implements BDLocationListener {

	private final Act_Map_Mark activity; // 宿主活动

	public MapLocationListener(final Act_Map_Mark activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		// map view 销毁后不在处理新接收的位置
		if (location == null || activity.mapView == null) {
			return;
		}
		// The accuracy radius and coordinates come from the fix, but the direction is fixed at
		// 100.
		final MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);
		if (activity.firstLocate) {
			activity.firstLocate = false;
			final LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			final MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			activity.baiduMap.animateMapStatus(u);
			activity.locationClient.stop();
		}
	}
}
