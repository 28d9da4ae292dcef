/*
 * Builds the home screen: a bottom tab group, a grid of eight menu entries that each name an
 * activity class, a banner loaded by BannerLoadTask, and a demand list. onCreate reads the screen
 * size and status bar height, which initViews needs, starts a single Baidu location request, and
 * then builds the views. A grid tap starts the entry's class with optional "_type", "_url" and
 * "_title" extras. Two back presses within 1500 ms end the process. onDestroy detaches and stops
 * the location client that onCreate started.
 */
package com.syrara.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.umeng.analytics.MobclickAgent;
import com.syrara.app.adapter.DemandAdapter;
import com.syrara.app.adapter.MainMenuAdapter;
import com.syrara.app.model.GridItem;
import com.syrara.app.util.AppUtils;
import com.syrara.app.view.ConvertNoscrollGridView;
import com.syrara.app.view.ConvertNoscrollListView;
import com.syrara.app.view.scrollimage.ScrollImage;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	Context context;
	private ConvertNoscrollGridView gridMenu;
	private List menuItems;
	private RadioGroup bottomGroup;
	RadioButton homeTab, shopTab, serveTab, meTab;
	ScrollImage banner;
	private int screenWidth,screenHeight,statusBarHeight;
	private ConvertNoscrollListView listView;
	DemandAdapter listAdapter;
	List bannerItems = new ArrayList();
	List listData = new ArrayList();

	/**
	 * High-accuracy mode and the "bd09ll" coordinate type are both applied in setLocationOption.
	 */
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "bd09ll";
	LocationClient locationClient = null;
	/**
	 * The listener is created with the field initialisers, so it exists before startLocation
	 * registers it.
	 */
	private BDLocationListener locationListener = new CityLocationListener(MainActivity.this);
	
	boolean awaitingCity = true;

	private void initBanner() {
		banner = (ScrollImage) findViewById(R.id.simage);
		// The banner takes one fifth of the screen height, e.g. 384 px on a 1920 px screen, and
		// the full width.
		banner.setHeight(screenHeight / 5);
		banner.setWidth(screenWidth);
		banner.setClickListener(new BannerClickListener(this));
		new BannerLoadTask(MainActivity.this).execute();
	}

	/**
	 * The city button is a public static field, so other classes can reach it without a reference
	 * to this activity.
	 */
	public static Button btnLbs;

	private SharedPreferences prefs;

	private void initViews() {
		// Preferences are opened from the "login_user" file in private mode.
		prefs = context.getSharedPreferences("login_user", MODE_PRIVATE);

		btnLbs = (Button) findViewById(R.id.btn_lbs);
		btnLbs.setOnClickListener(this);
		bottomGroup = (RadioGroup) findViewById(R.id.rg_bottom);
		homeTab = (RadioButton) findViewById(R.id.rb_home);
		shopTab = (RadioButton) findViewById(R.id.rb_shop);
		serveTab = (RadioButton) findViewById(R.id.rb_serve);
		meTab = (RadioButton) findViewById(R.id.rb_me);
		bottomGroup.setOnCheckedChangeListener(new NavCheckedListener(MainActivity.this));

		initMenuGrid();
		initBanner();

		listView = (ConvertNoscrollListView) findViewById(R.id.mListview);
		listAdapter = new DemandAdapter(context, listData);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new DemandItemClickListener(MainActivity.this));
	}

	private void initMenuGrid() {
		gridMenu = (ConvertNoscrollGridView) findViewById(R.id.mGridView);
		gridMenu.setOnItemClickListener(this);
		menuItems = new ArrayList();

		GridItem caseItem = new GridItem();
		caseItem.setTitle("精品服务");
		// The icon is stored as the drawable resource id turned into a string.
		caseItem.setIcon(Integer.toString(R.drawable.img_main_gv_1));
		// The adapter and onItemClick rely on the class name to start the matching screen.
		caseItem.setClassName(Act_CaseList.class.getName());
		menuItems.add(caseItem);
	
		GridItem orderItem = new GridItem();
		orderItem.setTitle("订单管理");
		orderItem.setIcon(Integer.toString(R.drawable.img_main_gv_7));
		orderItem.setClassName(Act_OrderList.class.getName());
		menuItems.add(orderItem);
		
		GridItem demandItem = new GridItem();
		demandItem.setTitle("车主需求");
		demandItem.setIcon(Integer.toString(R.drawable.img_main_gv_4));
		demandItem.setClassName(Act_DemandList.class.getName());
		menuItems.add(demandItem);

		GridItem askItem = new GridItem();
		askItem.setTitle("有问必答");
		askItem.setIcon(Integer.toString(R.drawable.img_main_gv_5));
		askItem.setClassName(Act_AskList.class.getName());
		menuItems.add(askItem);
		
		GridItem custItem = new GridItem();
		custItem.setTitle("客户管理");
		custItem.setIcon(Integer.toString(R.drawable.img_main_gv_3));
		custItem.setClassName(Act_CustomerList.class.getName());
		menuItems.add(custItem);
		
		GridItem costItem = new GridItem();
		costItem.setTitle("成本管理");
		costItem.setIcon(Integer.toString(R.drawable.img_main_gv_2));
		costItem.setClassName(Act_CostList.class.getName());
		menuItems.add(costItem);
		
		GridItem dailyItem = new GridItem();
		dailyItem.setTitle("店铺日报");
		dailyItem.setIcon(Integer.toString(R.drawable.img_main_gv_8));
		dailyItem.setClassName(Act_DailyList.class.getName());
		menuItems.add(dailyItem);
		
		GridItem wapItem = new GridItem();
		wapItem.setTitle("改装案例");
		wapItem.setIcon(Integer.toString(R.drawable.img_main_gv_6));
		wapItem.setClassName(WapActivity.class.getName());
		// Only this entry sets a URL, so only its launch carries "_url" and "_title".
		wapItem.setUrl("http://m.shop.example/case_list");
		menuItems.add(wapItem);

		int hpadding = (this.screenWidth - AppUtils.dpToPx(context, 21.0F)) / 2;
		int vpadding = (this.screenHeight - statusBarHeight - this.screenHeight / 4 - AppUtils.dpToPx(context, 121.0F)) / 3;
		// The adapter also receives the grid view itself.
		gridMenu.setAdapter(new MainMenuAdapter(context, menuItems, gridMenu));
	}

	private void startLocation() {
		locationClient = new LocationClient(context.getApplicationContext());
		// The listener is registered before the options are set and before start, so the first
		// result is delivered to it.
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		setLocationOption();
		locationClient.start();
	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);// 设置定位模式
		option.setCoorType(coorType);// 设置返回的定位结果坐标系
		// A scan span of 0 asks for a single location, unlike the map screen, which uses 1000 ms
		// updates.
		option.setScanSpan(0);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 设置需要地址信息
		locationClient.setLocOption(option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lbs:
			Intent intent = new Intent(MainActivity.this, Act_City.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		context = this;
		// Width and height must be read before initViews, since initBanner and initMenuGrid size
		// views from them.
		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		statusBarHeight = AppUtils.getStatusBarHeight(context);
		startLocation();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
		GridItem item = (GridItem) av.getItemAtPosition(pos);
		// An entry with an empty class name shows a "in development" toast instead of opening a
		// screen.
		if (!TextUtils.isEmpty(item.getClassName())) {
			Intent intent = new Intent();
			intent.setClassName(context, item.getClassName());
			// A null type or URL is not equal to "", so it is still put as an extra.
			if (!"".equals(item.getType())) {
				intent.putExtra("_type", item.getType());
			}
			if (!"".equals(item.getUrl())) {
				intent.putExtra("_url", item.getUrl());
				intent.putExtra("_title", item.getTitle());
			}
			startActivity(intent);
		} else {
			Toast.makeText(context, "功能开发中...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts at 0, so the first back press only shows the hint.
	 */
	private long lastBackPressTime = 0;// 记录上次按下返回键的时间

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// With lastBackPressTime at 0, a first press at any real clock time differs by far
			// more than 1500 ms, so it only stores the time and shows the hint. A second press 800
			// ms later reaches the else branch.
			if ((now - lastBackPressTime == 0) || ((now - lastBackPressTime) > 1500)) {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(context, "再按一次退出程序", 1000).show();
				return false;
			} else {
			     // Analytics are told the process is ending, and tracked activities are finished
			     // before System.exit.
			     MobclickAgent.onKillProcess(context); AppUtils.finishActivities();
				System.exit(0);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// locationClient is always created in onCreate, so it is present here.
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		super.onDestroy();
	}

}
