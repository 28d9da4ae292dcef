// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer is shown
// (mode, direction shown or not, marker image). BaiduMap keeps it; the stand-in MapView draws the
// position as a dot in every mode.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker; // null: the default dot

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
