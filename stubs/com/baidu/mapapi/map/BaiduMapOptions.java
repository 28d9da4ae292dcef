// Stand-in for the Baidu map SDK's BaiduMapOptions: the controls a MapView is built with. The
// stand-in MapView draws no controls, so the values are only kept.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	boolean zoomControlsEnabled = true;
	boolean compassEnabled = true;
	boolean scaleControlEnabled = true;

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
		return this;
	}

	public BaiduMapOptions compassEnabled(boolean enabled) {
		this.compassEnabled = enabled;
		return this;
	}

	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		this.scaleControlEnabled = enabled;
		return this;
	}
}
