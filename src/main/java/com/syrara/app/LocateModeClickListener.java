/*
 * Restarts location updates on the navigation page and resets the my-location display. It applies
 * a configuration in FOLLOWING mode and then one in NORMAL mode, both with the page's current
 * marker.
 */
package com.syrara.app;

import android.view.View;

import com.baidu.mapapi.map.MyLocationConfiguration;

/**
 * 刷新位置点击监听器。
 */
class LocateModeClickListener implements View.OnClickListener {
	
	/** 导航页 */
	final MapNavigation navigation;
	
	/**
	 * 构造器。
	 * @param act 导航页
	 */
	LocateModeClickListener(MapNavigation act) {
		this.navigation = act;
	}

	@Override
	public void onClick(View v) {
		navigation.locationClient.start();
		navigation.locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		navigation.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(navigation.locationMode, true, navigation.mCurrentMarker));
		// locationMode ends as NORMAL, so FOLLOWING applies only to the one configuration call
		// above it.
		navigation.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		navigation.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(navigation.locationMode, true, navigation.mCurrentMarker));
	}
}
