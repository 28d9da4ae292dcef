/*
 * Receives location fixes for the main page. A fix without a city marks the page as awaiting a
 * city and restarts the location client. A fix with a city stores the coordinates and city in the
 * application's shared fields and stops the client.
 */
package com.syrara.app;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syrara.app.app.YycApplication;

/**
 * 百度地图定位监听器。
 */
public class CityLocationListener implements BDLocationListener {

	/** 主页面 */
	final MainActivity activity;
	
	/**
	 * 构造器。
	 * @param act 主页面
	 */
	public CityLocationListener(MainActivity act) {
		this.activity = act;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			if (TextUtils.isEmpty(location.getCity())) {
				activity.awaitingCity = true;
				activity.locationClient.start();
			} else {
				YycApplication.latitude = location.getLatitude();
				YycApplication.longitude = location.getLongitude();
				// Every 市 character is removed, so 北京市 becomes 北京.
				YycApplication.locatedCity = location.getCity().replaceAll("市", "");
				// Region and home-demand loading run only when an earlier fix arrived without a
				// city.
				if (activity.awaitingCity) {
					activity.awaitingCity = false;
					new RegionLoadTask(activity).execute(YycApplication.locatedCity);
					new HomeDemandLoadTask(activity).execute();
				}
				activity.locationClient.stop();
			}
		}
	}
}
