// Stand-in for the Baidu search SDK's GeoCoder: a geocoding server that knows one place, the
// location setting (stubs/location.properties, see com.baidu.location.LocationSetting).
// geocode: a city + address text containing the setting's city name without 市 (深圳) or its
// district without 区/县 (福田, taken from the setting's address) answers the setting's point.
// reverseGeoCode: a point within 2 km of the setting's point answers the setting's address, with
// the point asked for. Anything else answers RESULT_NOT_FOUND. Answers reach the listener on the
// main thread, after the call returns.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {

	private static final double NEAR_METRES = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		LocationSetting s = LocationSetting.read();
		String text = (option.city == null ? "" : option.city) + (option.address == null ? "" : option.address);
		String city = s.city.replace("市", "");
		String district = district(s);
		final GeoCodeResult result;
		if ((city.length() > 0 && text.contains(city)) || (district.length() > 0 && text.contains(district)))
			result = new GeoCodeResult(ERRORNO.NO_ERROR, new LatLng(s.latitude, s.longitude));
		else
			result = new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		LocationSetting s = LocationSetting.read();
		LatLng p = option.location;
		final ReverseGeoCodeResult result;
		if (p != null && metres(p.latitude, p.longitude, s.latitude, s.longitude) <= NEAR_METRES)
			result = new ReverseGeoCodeResult(ERRORNO.NO_ERROR, s.address, p);
		else
			result = new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** Drops the listener and any answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	/** The district in the setting's address after its city, without 区/县 ("福田"), or "". */
	private static String district(LocationSetting s) {
		int from = s.city.length() > 0 ? s.address.indexOf(s.city) : -1;
		if (from < 0)
			return "";
		String rest = s.address.substring(from + s.city.length());
		for (int i = 0; i < rest.length(); i++) {
			char c = rest.charAt(i);
			if (c == '区' || c == '县')
				return rest.substring(0, i);
		}
		return "";
	}

	/** Distance on a flat approximation, good for a few kilometres. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dy = (lat1 - lat2) * 111000;
		double dx = (lng1 - lng2) * 111000 * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return Math.hypot(dx, dy);
	}
}
