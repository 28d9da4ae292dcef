/*
 * Applies two my-location configurations to the Baidu map on each click, first FOLLOWING and then
 * NORMAL, each with the activity's selectedIcon.
 */
package com.syrara.app;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mapapi.map.MyLocationConfiguration;

/**
 * 切换定位模式的监听器
 */
class LocationModeClickListener implements OnClickListener {

	private final Act_Map_Mark activity; // 宿主活动

	LocationModeClickListener(final Act_Map_Mark activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				activity.locationMode, true, activity.selectedIcon));

		// NORMAL is applied last, so it is the mode that the map and activity.locationMode keep
		// after the click.
		activity.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				activity.locationMode, true, activity.selectedIcon));
	}
}
