/*
 * Plans and draws a route from the user's position to a destination given by the "_lat" and "_lng"
 * extras. onCreate parses these into endPoint, adds a MapView without zoom, compass or scale
 * controls, and creates a RoutePlanSearch that reports to this activity. initMapAndLocation turns
 * on the location layer, starts GPS updates every 1000 ms, and attaches the locate, walk and drive
 * buttons to listener objects bound to this activity. Each route callback takes the first route
 * line, stores it with its overlay in shared fields, then draws it and zooms to fit. The map
 * lifecycle is passed on in onPause, onResume and onDestroy.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.syrara.app.app.BaseActivity;

public class MapNavigation extends BaseActivity implements OnGetRoutePlanResultListener {
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error, the ambiguous-address case included, ends here with a toast, so past this
		// guard the error is always NO_ERROR.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// get(0) needs at least one route line in a successful result, and the same line is
			// stored in routeLine and given to the overlay.
			routeLine = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new NavDrivingOverlay(this, baiduMap);
			this.overlay = overlay;
			// The overlay becomes the map's marker click listener, replacing any listener set by
			// an earlier route.
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLine = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new NavTransitOverlay(this, baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			this.overlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLine = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new NavWalkingOverlay(this, baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			this.overlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	private BaiduMapOptions createMapOptions() {
		BaiduMapOptions opts = new BaiduMapOptions();
		// All three built-in map controls are turned off.
		opts.zoomControlsEnabled(false);
		opts.compassEnabled(false);
		opts.scaleControlEnabled(false);
		return opts;
	}

	Context context;
	public NavLocationListener locationListener = new NavLocationListener(this);
	MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	boolean firstLocate = true;
	private LinearLayout mapContainer = null;
	MyLocationConfiguration.LocationMode locationMode;
	BitmapDescriptor mCurrentMarker;

	OverlayManager overlay = null;
	RoutePlanSearch routeSearch = null;
	PlanNode startNode = null, endNode = null;
	LatLng startPoint, endPoint;
	RouteLine routeLine = null;

	private Button walkButton;
	private Button driveButton;
	private String destLat = "", destLng = "";

	private void initButtons() {
		walkButton = (Button) findViewById(R.id.btn_walk);
		driveButton = (Button) findViewById(R.id.btn_drive);
		// The buttons must be looked up first, because this method attaches listeners to them.
		initMapAndLocation();
	}

	private void initMapAndLocation() {
		this.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);//开启定位图层
		
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A span of 1000 ms keeps location results coming while the screen is open, with addresses
		// included.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		ImageButton locBtn = (ImageButton) findViewById(R.id.btn_location);
		locBtn.setOnClickListener(new LocateModeClickListener(MapNavigation.this));
		walkButton.setOnClickListener(new WalkingSearchClickListener(MapNavigation.this));
		driveButton.setOnClickListener(new DrivingSearchClickListener(MapNavigation.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_map_navigation, null));
		setTitleText("导航");
		context = this;
		destLat = getIntent().getStringExtra("_lat");
		destLng = getIntent().getStringExtra("_lng");
		setTitleText("导航");
		// Both extras are required: parseDouble throws a NullPointerException on a missing one and
		// a NumberFormatException on non-numeric text.
		endPoint = new LatLng(Double.parseDouble(destLat), Double.parseDouble(destLng));
		mapView = new MapView(this, createMapOptions());
		mapContainer = (LinearLayout) findViewById(R.id.map_body);
		// The MapView is built in code with the options and fills the map_body container.
		mapContainer.addView(mapView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		routeSearch = RoutePlanSearch.newInstance();
		// This activity must be set as the result listener before any route search runs, or the
		// three callbacks are never called.
		routeSearch.setOnGetRoutePlanResultListener(this);
		initButtons();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped and the search released before the location layer is turned
		// off and the MapView is destroyed.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		routeSearch.destroy();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// MapView needs the activity's pause and resume passed on to it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

}
