/*
 * Receives reverse-geocoding results for a point tapped on Act_Map_Mark. A good result stores the
 * address in Act_Map_Mark.defaultText and the coordinates, as strings, in Act_ShopInfo's static
 * latitude and longitude, then toggles the activity's popup. Forward geocode results are ignored.
 */
package com.syrara.app;

import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 经纬度转化地址的监听器
 */
class GeoCodeResultListener implements OnGetGeoCoderResultListener {

	private final Act_Map_Mark activity; // 宿主活动

	GeoCodeResultListener(final Act_Map_Mark activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(final GeoCodeResult result) {
		// ignore
	}

	@Override
	public void onGetReverseGeoCodeResult(
			final ReverseGeoCodeResult reverseGeoCodeResult) {
		// A null result or any error code shows a toast and leaves the stored address and
		// coordinates unchanged.
		if (reverseGeoCodeResult == null
				|| reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity.context, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		} else {
			try {
				Act_Map_Mark.defaultText = reverseGeoCodeResult.getAddress();

				Act_ShopInfo.latitude = ""
						+ reverseGeoCodeResult.getLocation().latitude;
				Act_ShopInfo.longitude = ""
						+ reverseGeoCodeResult.getLocation().longitude;
			} catch (final Exception e) {
				// ignored.
			}
			// This runs even if reading the address or location threw.
			activity.togglePopup();
		}
	}
}
