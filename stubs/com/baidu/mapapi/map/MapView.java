// Stand-in for the Baidu map SDK's MapView: a plain View that draws its BaiduMap without map data.
// It fills a light background, writes "地图 (stand-in)", and draws the lines as blue strokes, the
// markers as red dots and the my-location position as a blue dot, placed around the map's centre
// (a flat projection: 256 * 2^zoom px for 360 degrees). A tap near a marker calls the map's
// marker listener; any other tap calls its map click listener with the point under the finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dp;

	/** The stand-in draws no controls, so the options are not read. */
	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(this);
		dp = context.getResources().getDisplayMetrics().density;
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These lifecycle calls do nothing here. The SDK's MapView uses onResume and onPause to resume
	 * and pause its map rendering, and onDestroy to free the map's resources.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.getZoom()) / 360;
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2f + (p.longitude - map.getCenter().longitude) * pixelsPerDegree());
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2f - (p.latitude - map.getCenter().latitude) * pixelsPerDegree());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xF0, 0xE6));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		paint.setTextSize(14 * dp);
		canvas.drawText("地图 (stand-in)", 8 * dp, 22 * dp, paint);

		List<Overlay> overlays = map.getOverlays();
		paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
		paint.setStrokeWidth(4 * dp);
		for (Overlay o : overlays) {
			if (o instanceof Polyline) {
				List<LatLng> points = ((Polyline) o).getPoints();
				for (int i = 1; i < points.size(); i++)
					canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
			}
		}
		paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
		for (Overlay o : overlays) {
			if (o instanceof Marker && ((Marker) o).getPosition() != null) {
				LatLng p = ((Marker) o).getPosition();
				canvas.drawCircle(x(p), y(p), 8 * dp, paint);
			}
		}
		MyLocationData me = map.getMyLocationData();
		if (map.isMyLocationEnabled() && me != null) {
			LatLng p = new LatLng(me.latitude, me.longitude);
			paint.setColor(Color.argb(0x40, 0x33, 0x66, 0xCC));
			canvas.drawCircle(x(p), y(p), (float) (me.accuracy / 111000.0 * pixelsPerDegree()), paint);
			paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
			canvas.drawCircle(x(p), y(p), 6 * dp, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Marker hit = null;
			for (Overlay o : map.getOverlays()) {
				if (o instanceof Marker && ((Marker) o).getPosition() != null) {
					LatLng p = ((Marker) o).getPosition();
					if (Math.hypot(x(p) - event.getX(), y(p) - event.getY()) <= 16 * dp)
						hit = (Marker) o; // the last added lies on top
				}
			}
			if (hit != null) {
				map.performMarkerClick(hit);
			} else {
				double ppd = pixelsPerDegree();
				map.performMapClick(new LatLng(map.getCenter().latitude - (event.getY() - getHeight() / 2f) / ppd,
						map.getCenter().longitude + (event.getX() - getWidth() / 2f) / ppd));
			}
		}
		return true;
	}
}
