// Stand-in for OverlayManager of the Baidu map SDK's overlay utilities (com.baidu.mapapi.overlayutil):
// puts a group of overlays on a BaiduMap (addToMap) and centres and zooms the map on them
// (zoomToSpan). It is the marker click listener the app gives the map; a marker tap changes nothing.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The overlays this manager puts on the map. */
	abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		for (OverlayOptions options : getOverlayOptions())
			overlays.add(baiduMap.addOverlay(options));
	}

	/**
	 * Centres the map on the middle of this manager's overlays and zooms so that they span about
	 * 200 px (the stand-in map's flat projection: 256 * 2^zoom px for 360 degrees).
	 */
	public void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (Overlay o : overlays) {
			if (o instanceof Marker && ((Marker) o).getPosition() != null)
				points.add(((Marker) o).getPosition());
			else if (o instanceof Polyline)
				points.addAll(((Polyline) o).getPoints());
		}
		if (points.isEmpty())
			return;
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		if (span > 0) {
			double zoom = Math.log(200 * 360 / (256 * span)) / Math.log(2);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.max(3, Math.min(21, zoom))));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
