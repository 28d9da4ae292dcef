/*
 * Shows customer records in a list under an inflated header, with four popup filters (level,
 * service, user, price) and a begin and end date range. initViews, run from onCreate once context
 * is set, picks the date range and fills both date views, then starts UserListLoadTask if the user
 * is logged in and otherwise opens the login screen. The filter fields, both times and dataList
 * are package-visible state, reachable by the listener and task objects that get this activity.
 * Search, the filter rows and the date views are each routed through onClick.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.adapter.CustomerAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.dialog.ListSelectPopup;
import com.syrara.app.model.CustomerInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class Act_UserList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	Context context;
	private ListView listView;
	CustomerAdapter listAdapter;
	ListSelectPopup serviceMenu, userMenu, priceMenu, levelMenu;
	TextView beginTimeView, endTimeView;
	private String nowDate, minDate;

	View headerView;
	List dataList = new ArrayList();

	String levelFilter = "",userFilter = "",priceFilter = "",serveFilter = "",beginTime  = "",endTime ="";
	DateTimePickerDialog dateSelector = new DateTimePickerDialog();
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listAdapter = new CustomerAdapter(context, dataList);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = li.inflate(R.layout.head_daily, null);
		listView.addHeaderView(headerView);
		listView.setAdapter(listAdapter);
		// When extras exist but carry no "_time", neither branch assigns the times, so both stay
		// "" and the date views show empty text.
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().getString("_time")!=null){
				beginTime = getIntent().getExtras().getString("_time");
				endTime = getIntent().getExtras().getString("_time");
				// A single-day view hides the filter header, the message and the date row, so the
				// range cannot be changed on this screen.
				findViewById(R.id.ly_head).setVisibility(View.GONE);
				findViewById(R.id.tv_msg).setVisibility(View.GONE);
				findViewById(R.id.ly_date).setVisibility(View.GONE);
				setTitleText(beginTime+"日报信息");
			}
		}else{
			// The default range comes from DateUtils.getDateOffset with offsets (0, 0, -1) for the
			// begin and (0, 0, 0) for the end.
			beginTime = DateUtils.getDateOffset(0, 0, -1);
			endTime = DateUtils.getDateOffset(0, 0, 0);
		}
		
		findViewById(R.id.ly_level).setOnClickListener(this);
		findViewById(R.id.ly_serve).setOnClickListener(this);
		findViewById(R.id.ly_user).setOnClickListener(this);
		findViewById(R.id.ly_price).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		beginTimeView = (TextView) findViewById(R.id.tv_begintime);
		beginTimeView.setOnClickListener(this);
		 // minDate and nowDate are the lower and upper bounds passed to the date picker, both in
		 // the "yyyy-MM-dd HH:mm" shape.
		 minDate = "2015-06-01 00:00";
		 nowDate = DateUtils.getDateOffsetWithFormat(0, 0, 0, "yyyy-MM-dd HH:mm");
		beginTimeView.setText(beginTime);
		endTimeView = (TextView) findViewById(R.id.tv_endtime);
		endTimeView.setOnClickListener(this);
		endTimeView.setText(endTime);
		
		if (AppUtils.isLoggedIn(context)) {
			new UserListLoadTask(Act_UserList.this).execute();
		} else {
			toastAndLogin("您还没有登录，请先登录。");
		}
	}
	
	/**
	 * Clears every filter and refills both times from the two date views.
	 */
	final void  resetFilters(){
		// The times are read back from the views, so a search uses whatever the pickers last wrote
		// there.
		levelFilter = "";userFilter = "";priceFilter = "";serveFilter = "";beginTime  = beginTimeView.getText().toString().trim();endTime =endTimeView.getText().toString().trim();
	}

	final void toastAndLogin(String msg) {
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		// The "_login_class" extra of "1" is passed to Act_Login with the login prompt.
		Intent intent = new Intent(context, Act_Login.class).putExtra("_login_class", "1");
		startActivity(intent);
	}
	
	private void showLevelMenu() {
		// A new popup is built on each call with its menu key and a listener bound to this
		// activity, then shown below ly_head.
		levelMenu = new ListSelectPopup(context, "level", new UserListLevelFilterListener(this));
		if (levelMenu.isShowing()) {
			levelMenu.dismiss();
		} else {
			// Measuring with UNSPECIFIED gives the content its natural size before the popup is
			// anchored.
			levelMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			levelMenu.showAsDropDown(findViewById(R.id.ly_head));
		}
	}
	private void showServiceMenu() {
		serviceMenu = new ListSelectPopup(context, "4", new UserListServeFilterListener(this));
		if (serviceMenu.isShowing()) {
			serviceMenu.dismiss();
		} else {
			serviceMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			serviceMenu.showAsDropDown(findViewById(R.id.ly_head));
		}
	}
	
	private void showUserMenu() {
		userMenu = new ListSelectPopup(context, "user", new UserListUserFilterListener(this));
		if (userMenu.isShowing()) {
			userMenu.dismiss();
		} else {
			userMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			userMenu.showAsDropDown(findViewById(R.id.ly_head));
		}
	}
	
	private void showPriceMenu() {
		priceMenu = new ListSelectPopup(context, "price", new UserListPriceFilterListener(this));
		if (priceMenu.isShowing()) {
			priceMenu.dismiss();
		} else {
			priceMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			priceMenu.showAsDropDown(findViewById(R.id.ly_head));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			 resetFilters();
			beginTime  = beginTimeView.getText().toString();
			endTime = endTimeView.getText().toString();
			// A daysBetween result of -31 or less, or any positive result, shows the range toast
			// and loads nothing; only results from -30 to 0 start UserListLoadTask.
			if(DateUtils.daysBetween(beginTime, endTime)<=-31||DateUtils.daysBetween(beginTime,endTime)>0){
				Toast.makeText(context, "开始时间和结束时间不能大于31天", Toast.LENGTH_LONG).show();
			}else{
				new UserListLoadTask(Act_UserList.this).execute();
			}
			break;
		case R.id.ly_level:
			showLevelMenu();
			break;
		case R.id.ly_serve:
			showServiceMenu();
			break;
		case R.id.ly_user:
			showUserMenu();
			break;
		case R.id.ly_price:
			showPriceMenu();
			break;
		case R.id.tv_begintime:
			// The view's date text plus " 09:30" becomes the picker's start value, kept between
			// minDate and nowDate.
			dateSelector.show(context, minDate, nowDate,beginTimeView.getText()+" 09:30",new StartDateConfirmListener(this));
			break;
		case R.id.tv_endtime:
			dateSelector.show(context, minDate, nowDate,endTimeView.getText()+" 09:30",new EndDateConfirmListener(this));
			break;
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_userlist, null));
		setTitleText("客户信息");
		context = this;
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view, which has no CustomerInfo behind it.
		if(position==0){
			return;
		}
		CustomerInfo item = (CustomerInfo) parent.getItemAtPosition(position);
		if (item != null) {
			// The plate number goes out as "_cid" and the owner name as "_sid".
			Intent intent = new Intent(context, Act_CarServiceEdit.class).putExtra("_cid", item.getPlateNo() ).putExtra("_sid", item.getOwnerName());
			startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// loginResult is read as a one-shot signal: 1 reloads the list, 2 closes this screen. It
		// is reset to 0 so the action is not repeated on the next resume.
		if (YycApplication.loginResult == 1) {
			new UserListLoadTask(Act_UserList.this).execute();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}
	
}
