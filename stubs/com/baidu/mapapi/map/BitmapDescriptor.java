// Stand-in for the Baidu map SDK's BitmapDescriptor: names the image of a marker. The stand-in
// MapView draws markers as dots, so the image is only kept.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
