/*
 * Searchable, paged shop list with bottom tabs and three drop-down filter menus. onCreate wires
 * the buttons and takes the city from the saved region or from the "_cityid" extra; a "_refitshop"
 * extra hides the bottom bar and the menu anchor. initViews attaches the adapter and starts the
 * first ShopListLoadTask. Refresh, load-more and search each start a further task after adjusting
 * paging, and refreshLoadState derives the page count from the first loaded shop. Tapping a shop
 * opens its detail screen.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syrara.app.adapter.ShopAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.dialog.ListSelectPopup;
import com.syrara.app.model.ShopInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class Act_Shop extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
	Context context;
	private XListView listView;
	ShopAdapter shopAdapter;
	/**
	 * Handed to the adapter. resetSearch empties it for a new search, while refresh and load-more
	 * leave its contents in place.
	 */
	List shopList = new ArrayList();
	int pageIndex = 1, pageSize = 10;
	private double totalCount = 1;
	private int pageCount = 1;
	boolean isRefreshing = false;
	ListSelectPopup distanceMenu, sortMenu, cityMenu;
	private RadioGroup tabGroup;
	RadioButton homeTab, shopTab, serveTab, meTab;
	/**
	 * Filter state, all empty by default. cityId and refitShopId are filled in onCreate;
	 * resetSearch updates only keyword.
	 */
	String keyword = "", regionId = "", distanceRange = "", sortBy = "", refitShopId = "", cityId = "";

	private void initViews() {
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Stays off until refreshLoadState finds more than one page.
		listView.setPullLoadEnable(false);
		shopAdapter = new ShopAdapter(context, shopList);
		listView.setAdapter(shopAdapter);
		new ShopListLoadTask(this).execute(new String[0]);
		homeTab = (RadioButton) findViewById(R.id.rb_home);
		shopTab = (RadioButton) findViewById(R.id.rb_shop);
		serveTab = (RadioButton) findViewById(R.id.rb_serve);
		meTab = (RadioButton) findViewById(R.id.rb_me);
		// The shop tab is checked before the listener below is attached, so this does not fire
		// ShopTabCheckListener.
		shopTab.setChecked(true);
		tabGroup = ((RadioGroup) findViewById(R.id.rg_bottom));
		homeTab = (RadioButton) findViewById(R.id.rb_home);
		shopTab = (RadioButton) findViewById(R.id.rb_shop);
		serveTab = (RadioButton) findViewById(R.id.rb_serve);
		meTab = (RadioButton) findViewById(R.id.rb_me);
		tabGroup.setOnCheckedChangeListener(new ShopTabCheckListener(this));
	}

	private void showDistanceMenu() {
		// Each call builds a fresh popup of type "2" with its own item listener; the sort and city
		// menus use "1" and "city".
		distanceMenu = new ListSelectPopup(context, "2", new ShopDistanceItemClickListener(this));
		if (distanceMenu.isShowing()) {
			distanceMenu.dismiss();
		} else {
			// Measuring the content unconstrained first means its size is known before it
			// drops down.
			distanceMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			distanceMenu.showAsDropDown(findViewById(R.id.btn_menu_bottom));
		}
	}

	private void showSortMenu() {
		sortMenu = new ListSelectPopup(context, "1", new ShopSortItemClickListener(this));
		if (sortMenu.isShowing()) {
			sortMenu.dismiss();
		} else {
			sortMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			sortMenu.showAsDropDown(findViewById(R.id.btn_menu_bottom));
		}
	}

	private void showCityMenu() {
		cityMenu = new ListSelectPopup(context, "city", new ShopCityItemClickListener(this));
		if (cityMenu.isShowing()) {
			cityMenu.dismiss();
		} else {
			cityMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			cityMenu.showAsDropDown(findViewById(R.id.btn_menu_bottom));
		}
	}

	/**
	 * Puts paging back to page 1 of 1 and empties the list, so the next load builds a new result
	 * set for the current keyword.
	 */
	final void resetSearch() {
		keyword = ((EditText) findViewById(R.id.tv_keyword)).getText().toString().trim();
		pageIndex = 1;
		pageCount = 1;
		totalCount = 1d;
		shopList.clear();
	}

	/**
	 * Page size comes from getCoverageYears and the total from getPremium of the first shop. With
	 * 10 and 35, ceil(3.5) gives 4 pages, and pull-to-load stops when pageIndex equals 4. An empty
	 * list keeps the previous values.
	 */
	final void refreshLoadState() {
		if (shopList != null && shopList.size() > 0) {
			pageSize = ((ShopInfo) shopList.get(0)).getCoverageYears();
			totalCount = ((ShopInfo) shopList.get(0)).getPremium();
			pageCount = (int) Math.ceil(totalCount / pageSize);
		}
		if (pageIndex == pageCount) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		stopLoading();
		isRefreshing = true;
		// Refresh returns to page 1 without clearing the list.
		pageIndex = 1;
		new ShopListLoadTask(this).execute(new String[0]);
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		// Next page, counted from 1.
		pageIndex++;
		new ShopListLoadTask(this).execute(new String[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new_back:
			finish();
			break;

		case R.id.tv_distance:
			showDistanceMenu();
			break;
		case R.id.tv_sort:
			showSortMenu();
			break;
		case R.id.tv_city:
			showCityMenu();
			break;
		case R.id.btn_search:
			// Paging is reset before the task runs, so the task sees page 1 and an empty list.
			resetSearch();
			new ShopListLoadTask(this).execute(new String[0]);
			break;

		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_shop, null));

		findViewById(R.id.btn_new_back).setOnClickListener(this);
		findViewById(R.id.tv_distance).setOnClickListener(this);
		findViewById(R.id.tv_sort).setOnClickListener(this);
		findViewById(R.id.tv_city).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		setTitleText("店铺列表");
		hideBackButton();
		context = this;
		// Default city; a "_cityid" extra below overrides it.
		cityId = AppUtils.getRegionId(context);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A refit-shop request also hides the bottom tab bar and the button the menus drop
			// down from.
			if (bundle.getString("_refitshop") != null) {
				refitShopId = bundle.getString("_refitshop");
				findViewById(R.id.ly_bottom).setVisibility(View.GONE);
				findViewById(R.id.btn_menu_bottom).setVisibility(View.GONE);
			}
			if (bundle.getString("_cityid") != null) {
				cityId = bundle.getString("_cityid");
			}
		}
		// Runs after the extras are read, so the first load already has cityId and refitShopId.
		initViews();
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ShopInfo item = (ShopInfo) parent.getItemAtPosition(position);
		// Passes the insurance-company value as "_name" and the policy number as "_sid".
		startActivity(new Intent(context, Act_ShopDetail.class).putExtra("_name", item.getInsuranceCompany()).putExtra("_sid", item.getPolicyNo()));
	}

}
