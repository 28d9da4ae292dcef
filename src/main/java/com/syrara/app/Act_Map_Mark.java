/*
 * Shows a full-screen map on which a place can be picked. The map view is built in code and added
 * to the map_body container, and location updates start at once. Map taps, geocode results and the
 * locate button each go to a separate listener object built with this activity, and those
 * listeners can reach its package-private fields. addMarker puts a single draggable pin on the
 * map, and togglePopup shows or hides an address popup anchored to the bottom of the body layout.
 * The location client and geocoder are created in initMap and released in onDestroy.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.dialog.MapAddressPopup;
import com.syrara.app.util.AppUtils;

public class Act_Map_Mark extends BaseActivity {

	/* 地图标记相关 */
	public static String defaultText = "";
	Context context;
	MapView mapView; // 百度地图视图
	BaiduMap baiduMap; // 百度Map入口类
	LocationClient locationClient = null; // 百度定位入口类
	LocationMode locationMode = null; // 定位模式，默认为普通模式
	private MapAddressPopup popupWindow;
	/**
	 * Created with the field, before the location client exists, so initMap registers the same
	 * instance that onDestroy later unregisters.
	 */
	MapLocationListener locationListener = new MapLocationListener(this); // 位置监听类

	BitmapDescriptor selectedIcon = null; // 地图标记视图
	boolean firstLocate = true; // 是否首次获取地图位置
	private LinearLayout mapBody = null; // 地图主体
	/**
	 * Loaded once for the activity and reused by every addMarker call.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	GeoCoder geoCoder = null;

	/**
	 * Relies on popupWindow, which onCreate builds as its last step, so this must not run before
	 * onCreate finishes. Measuring the content with UNSPECIFIED specs gives it its natural size
	 * before it is shown.
	 */
	final void togglePopup() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			// 显示地址
			popupWindow.showAddress();
			
			// 显示popupwindow窗口
			popupWindow.showAtLocation((View) findViewById(R.id.Rl_body),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 创建MapView的配置
	 */
	private BaiduMapOptions createMapOptions() {
		BaiduMapOptions options = new BaiduMapOptions();
		// Turns off the zoom buttons, compass and scale bar.
		options.zoomControlsEnabled(false);
		options.compassEnabled(false);
		options.scaleControlEnabled(false);
		return options;
	}

	/*
	 * 初始化地图
	 */
	private void initMap() {
		locationMode = LocationMode.NORMAL;
		baiduMap = mapView.getMap();
		// 设置地图初始化状态
		MapStatusUpdate msv = MapStatusUpdateFactory.zoomTo(18);
		// Starts at zoom level 18, applied as an animation rather than at once.
		baiduMap.animateMapStatus(msv);
		// Turns on the my-location layer so location data handed to the map can be drawn.
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this); // 创建定位客户端
		locationClient.registerLocationListener(locationListener); // 注册定位监听接口
		LocationClientOption option = new LocationClientOption(); // 位置客户端选项配置类
		option.setOpenGps(true); // 打开GPS
		// bd09ll asks for coordinates in the system the map draws in, so fixes can be placed
		// without conversion.
		option.setCoorType("bd09ll"); // 设置坐标系类型
		// A span of 1000 ms makes the client report a fix every second rather than once, so the
		// listener keeps being called until stop.
		option.setScanSpan(1000); // 设置发起定位请求间隔时间为1000ms
		option.setIsNeedAddress(true);//返回详细地址
		locationClient.setLocOption(option); // 设置定位参数
		locationClient.start(); // 开始定位
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new GeoCodeResultListener(this));
		baiduMap.setOnMapClickListener(new MapClickListener(this));
	}


	/**
	 * 清除地图覆盖物并在指定位置添加可拖动的标记
	 */
	public void addMarker(LatLng latlng) {
		// Clearing first removes every overlay, including any earlier marker, so at most one pin
		// is shown.
		baiduMap.clear();
		// zIndex 9 draws the pin above overlays with a lower index, and draggable lets it be moved
		// after placing.
		MarkerOptions markerOptions = new MarkerOptions().position(latlng)
				.icon(markerIcon).zIndex(9).draggable(true);
		baiduMap.addOverlay(markerOptions); // 添加覆盖物到地图
	}

	private int screenWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater()
				.inflate(R.layout.act_map_mark, null);
		setBodyView(view);
		setTitleText("地图选点");

		AppUtils.addTrackedActivity(this);
		context = this;
		// 获取屏幕宽
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels, handed to the popup in the last step of onCreate.
		screenWidth = dm.widthPixels;
		/* 初始化地图 */
		mapView = new MapView(this, createMapOptions());

		mapBody = (LinearLayout) findViewById(R.id.map_body);
		mapBody.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ImageButton modeButton = (ImageButton) findViewById(R.id.btn_location);
		modeButton.setOnClickListener(new LocationModeClickListener(this));

		// Must run after mapView exists, since it calls mapView.getMap(), and before onResume and
		// onDestroy, which use locationClient and geoCoder.
		initMap();

		// Built after initMap; togglePopup depends on this field being set.
		popupWindow=new MapAddressPopup(context, screenWidth, new MapMarkOkListener(this));
	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client stopped before the map is destroyed, so location
		// callbacks end first.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		mapView.onDestroy();
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// Starts location again on every resume, including the first one, which follows the start
		// already made in initMap.
		locationClient.start();
		super.onResume();
	}
}
