/*
 * When the map itself is tapped, places a marker for Act_Map_Mark and starts a reverse geocode of
 * that point, whose answer goes to the geoCoder's registered listener. POI taps return false and
 * do nothing here.
 */
package com.syrara.app;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * 地图点击的监听器
 */
class MapClickListener implements BaiduMap.OnMapClickListener {

	private final Act_Map_Mark activity; // 宿主活动

	MapClickListener(final Act_Map_Mark activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMapPoiClick(final MapPoi poi) {
		return false;
	}

	/**
	 * 点击地图事件 具体地址显示在弹出层
	 */
	@Override
	public void onMapClick(final LatLng point) {
		activity.addMarker(point);
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(point));
	}
}
