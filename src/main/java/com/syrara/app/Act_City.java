/*
 * City picker screen. onCreate clears the shared city name and id and turns location on. It then
 * starts a location lookup shown in an address label with a refresh icon, and builds a city list
 * whose header holds a grid of hot cities. City data comes from JSON cached in preferences when
 * its version matches the current data version; otherwise CityLoadTask fetches it. A side letter
 * index with an overlay label is wired up before any cities arrive.
 */
package com.syrara.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.app.adapter.CityNameAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.location.LocationHelper;
import com.syrara.app.model.RegionInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.view.AZListView;
import com.syrara.app.view.ConvertNoscrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_City extends BaseActivity implements View.OnClickListener {

	Context context;
	// 城市列表
	private List cityList = new ArrayList();
	CityHintHideRunnable overlayHider;
	private View headView;
	ListView cityListView;
	SharedPreferences sysPrefs;
	HashMap letterPositions;
	// 热门城市列表
	private List hotCityList = new ArrayList();
	private ConvertNoscrollGridView hotCityGrid;
	// 地址文本框
	private TextView addressText;
	// 定位图标
	private ImageView refreshImage;
	// 动画
	private Animation refreshAnimation;
	// 地址管理
	private LocationHelper locationHelper;

	// 初始化城市列表
	private void initCityList() {
		headView = LayoutInflater.from(this).inflate(R.layout.city_head, null);
		cityListView = (ListView) findViewById(R.id.city_list);
		// The header is added before loadCities sets the adapter, because older ListView versions
		// reject addHeaderView after setAdapter.
		cityListView.addHeaderView(headView);
		cityListView.setOnItemClickListener(new CityItemSelectListener(this));
		// The hot-city grid is inside the inflated header, so it is looked up on headView rather
		// than on the activity.
		hotCityGrid = (ConvertNoscrollGridView) headView.findViewById(R.id.gv_hot_city);
		hotCityGrid.setOnItemClickListener(new CityItemClickListener(this));
		initLetterList();
		// An empty "_json_city" value in the "sys_version" preferences means nothing is cached, so
		// the loader task is started instead.
		if (!"".equals(sysPrefs.getString("_json_city", ""))) {
			loadCities(sysPrefs.getString("_json_city", ""));
		} else {
			new CityLoadTask(Act_City.this).execute();
		}
	}

	// 初始化定位管理
	private void initRefreshViews() {
		addressText = (TextView) findViewById(R.id.tv_address);
		refreshImage = (ImageView) findViewById(R.id.img_refresh);
		refreshImage.setOnClickListener(this);
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator interpolator = new LinearInterpolator(); // 匀速
		refreshAnimation.setInterpolator(interpolator);
		// Relies on onCreate assigning context before this method runs; otherwise the helper would
		// receive null.
		locationHelper = new LocationHelper(context);
		locationHelper.bindViews(refreshImage, addressText);
		locationHelper.startLocation();
	}

	// 装入城市
	final void loadCities(String cities) {
		try {
			org.json.JSONObject objectdata = new org.json.JSONObject(cities);
			// 判断是否加载新版本
			if (objectdata.getString("version").equals(AppUtils.getDataVersion(context, "1"))) {
				JSONArray array = objectdata.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					RegionInfo info = new RegionInfo();
					info.setRegionCode(object.getString("regionid"));
					info.setRegionName(object.getString("regionname"));
					// The upper-cased first letter is stored through setRegionLevel, so "s" is
					// stored as "S".
					info.setRegionLevel(object.getString("firstletter").toUpperCase());
					cityList.add(info);
				}
				JSONArray array1 = objectdata.getJSONArray("hotitems");
				for (int i = 0; i < array1.length(); i++) {
					JSONObject object = array1.getJSONObject(i);
					RegionInfo info = new RegionInfo();
					info.setRegionCode(object.getString("regionid"));
					info.setRegionName(object.getString("regionname"));
					info.setRegionLevel(object.getString("firstletter").toUpperCase());
					hotCityList.add(info);
				}
				// Both adapters are set only after both arrays have been parsed, so a failure
				// partway through leaves the views without adapters.
				cityListView.setAdapter(new CityAdapter(this, context, cityList));
				//把热点城市也加载进去
				hotCityGrid.setAdapter(new CityNameAdapter(context, hotCityList));
			} else {
				new CityLoadTask(Act_City.this).execute();
			}

		} catch (Exception ex) {
			AppUtils.showLoadError(context);
		}
	}

	AZListView letterListView;
	Handler handler;
	TextView overlayText;
	String[] letterArray;

	// 初始化选择的字母
	private void initLetterList() {
		handler = new Handler();
		overlayHider = new CityHintHideRunnable(this);
		letterListView = (AZListView) findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new CityLetterListener(this));
		overlayText = (TextView) findViewById(R.id.overlay);
	}

	// 按钮事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_refresh:
			// Each tap restarts the spin on the icon, shows a waiting message and asks the helper
			// for a fresh location.
			if (refreshAnimation != null) {
				refreshImage.startAnimation(refreshAnimation);
				addressText.setText("定位中，请稍后...");
				locationHelper.startLocation();
			}
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		View dynamicLayoutView = getLayoutInflater().inflate(R.layout.act_city, null);
		setBodyView(dynamicLayoutView);
		setTitleText("城市切换");
		context = this;
		// This preferences file holds the cached city JSON that initCityList reads.
		sysPrefs = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		// 清零城市切换
		YycApplication.cityName = "";
		YycApplication.cityId = "";
		// 启动定位功能
		YycApplication.locationEnabled = true;
		// Location views are set up first so the address lookup starts while the city data is
		// still loading.
		initRefreshViews();
		initCityList();
	}
}
