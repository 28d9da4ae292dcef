/*
 * Shows daily report rows filtered by level, serve, user, price and a date range, loaded by
 * DailyLoadTask into dailyList, the same list object the DailyAdapter is built on. Each filter
 * popup and date picker gets a listener object that receives this activity, and the filter
 * strings, time fields and views are left package-visible. The search button resets the filters,
 * checks the span between the dates and reloads, and a row tap opens Act_UserList. Without a login
 * the first load is skipped and Act_Login is opened, and onResume reacts to the shared loginResult
 * signal when that screen returns.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.adapter.DailyAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.dialog.ListSelectPopup;
import com.syrara.app.model.DailyReportItem;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class Act_DailyList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	Context context;
	private ListView listView;
	DailyAdapter adapter;
	ListSelectPopup servePopup;
	ListSelectPopup userPopup;
	ListSelectPopup pricePopup;
	ListSelectPopup levelPopup;
	TextView beginTimeView;
	TextView endTimeView;
	private String minDate;
	private String maxDate;
	View headerView;
	ProgressDialog progressDialog;
	/**
	 * The adapter is constructed with this list object in initViews, so assigning a new list to
	 * the field would leave the adapter built on the old object.
	 */
	List dailyList = new ArrayList();

	/**
	 * All four filters start empty, and resetFilters sets them back to empty; beginTime and
	 * endTime hold the text copied from the two date views.
	 */
	String levelFilter = "";
	String serveFilter = "";
	String userFilter = "";
	String priceFilter = "";
	String beginTime = "";
	String endTime = "";
	/**
	 * One picker instance serves both dates; each show call passes a different confirm listener,
	 * one for the begin date and one for the end date.
	 */
	DateTimePickerDialog datePicker = new DateTimePickerDialog();

	private void initViews() {
		this.listView = ((ListView) findViewById(R.id.mListview));
		this.listView.setOnItemClickListener(this);
		this.adapter = new DailyAdapter(this.context, this.dailyList);
		// 头布局
		this.headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.head_daily, null);
		// addHeaderView is called before setAdapter, which older Android versions require, and it
		// makes the header position 0 of the list.
		this.listView.addHeaderView(headerView);
		this.listView.setAdapter(this.adapter);
		findViewById(R.id.ly_level).setOnClickListener(this);
		findViewById(R.id.ly_serve).setOnClickListener(this);
		findViewById(R.id.ly_user).setOnClickListener(this);
		findViewById(R.id.ly_price).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		this.beginTimeView = ((TextView) findViewById(R.id.tv_begintime));
		this.beginTimeView.setOnClickListener(this);
		// The picker range runs from this fixed start to the current minute, both in yyyy-MM-dd
		// HH:mm, while the two date views below hold only yyyy-MM-dd.
		this.minDate = "2015-06-01 00:00";
		this.maxDate = DateUtils.getDateOffsetWithFormat(0, 0, 0,
				"yyyy-MM-dd HH:mm");
		// By default the begin date is the (0, -1, 0) offset from today and the end date is the
		// (0, 0, 0) offset, today.
		this.beginTimeView.setText(DateUtils.getDateOffsetWithFormat(0, -1, 0,
				"yyyy-MM-dd"));
		this.endTimeView = ((TextView) findViewById(R.id.tv_endtime));
		this.endTimeView.setOnClickListener(this);
		this.endTimeView.setText(DateUtils.getDateOffsetWithFormat(0, 0, 0,
				"yyyy-MM-dd"));
		// Copy the range into the fields the load task uses, also for the reload after a login.
		beginTime = beginTimeView.getText().toString().trim();
		endTime = endTimeView.getText().toString().trim();
		// The login check comes after the range is copied, so a later reload from onResume already
		// has dates; returning here skips only the first load.
		if (!AppUtils.isLoggedIn(this.context)) {
			redirectToLogin("您还没有登录，请先登录。");
			return;
		}
		new DailyLoadTask(this).execute(new String[0]);
	}

	/**
	 * The search button calls this before it reloads: the four popup filters go back to empty and
	 * the times are re-read from the views, so a search runs on the date range alone.
	 */
	final void resetFilters() {
		this.levelFilter = "";
		this.serveFilter = "";
		this.userFilter = "";
		this.priceFilter = "";
		beginTime = this.beginTimeView.getText().toString().trim();
		endTime = this.endTimeView.getText().toString().trim();
	}

	/**
	 * The extra _login_class "1" makes Act_Login clear the saved login, and a back press there
	 * sets loginResult to 2 so this screen closes in onResume.
	 */
	final void redirectToLogin(String msg) {
		Toast.makeText(this.context, msg + "", Toast.LENGTH_LONG).show();
		startActivity(new Intent(this.context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}

	/**
	 * Each call builds a new popup with the key "level" and a listener that receives this
	 * activity; its content is measured with no size limits so its natural size is known before
	 * showAsDropDown anchors it under ly_head.
	 */
	private void showLevelPopup() {
		levelPopup = new ListSelectPopup(this.context, "level",
				new DailyListLevelFilterListener(this));
		if (levelPopup.isShowing())
			this.levelPopup.dismiss();
		else {
			this.levelPopup.getContentView()
					.measure(View.MeasureSpec.UNSPECIFIED,
							View.MeasureSpec.UNSPECIFIED);
			this.levelPopup.showAsDropDown(findViewById(R.id.ly_head));
		}
	}

	/**
	 * Same pattern as the level popup, with the key "4".
	 */
	private void showServePopup() {
		servePopup = new ListSelectPopup(this.context, "4",
				new DailyListServeFilterListener(this));
		if (servePopup.isShowing())
			this.servePopup.dismiss();
		else {
			this.servePopup.getContentView().measure(
					View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			this.servePopup.showAsDropDown(findViewById(R.id.ly_head));
		}
	}

	private void showUserPopup() {
		userPopup = new ListSelectPopup(this.context, "user",
				new DailyListUserFilterListener(this));
		if (userPopup.isShowing())
			this.userPopup.dismiss();
		else {
			this.userPopup.getContentView().measure(
					View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			this.userPopup.showAsDropDown(findViewById(R.id.ly_head));
		}
	}

	private void showPricePopup() {
		pricePopup = new ListSelectPopup(this.context, "price",
				new DailyListPriceFilterListener(this));
		if (pricePopup.isShowing())
			this.pricePopup.dismiss();
		else {
			this.pricePopup.getContentView().measure(
					View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			this.pricePopup.showAsDropDown(findViewById(R.id.ly_head));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_level:
			showLevelPopup();
			break;
		case R.id.ly_price:
			showPricePopup();
			break;
		case R.id.ly_serve:
			showServePopup();
			break;
		case R.id.ly_user:
			showUserPopup();
			break;
		case R.id.tv_begintime:
			// The views hold only a date, so a fixed " 09:30" is appended to give the yyyy-MM-dd
			// HH:mm value that the picker shows and that matches the format of minDate and
			// maxDate.
			datePicker.show(context, minDate, maxDate, beginTimeView.getText()
					+ " 09:30", new DailyListStartDateConfirmListener(this));
			break;
		case R.id.tv_endtime:
			datePicker.show(context, minDate, maxDate, endTimeView.getText()
					+ " 09:30", new DailyListEndDateConfirmListener(this));
			break;
		case R.id.btn_search:
			resetFilters();
			TextView msgView = (TextView) findViewById(R.id.tv_msg);
			msgView.setVisibility(View.GONE);
			beginTime = beginTimeView.getText().toString();
			endTime = endTimeView.getText().toString();
			// The span must lie between -31 and 0 days inclusive: a result of -31 or 0 starts a
			// load, while -32 or 1 only shows the toast and starts no load.
			long day = DateUtils.daysBetween(beginTime, endTime);
			if (day >= -31 && day <= 0) {
				new DailyLoadTask(this).execute(new String[0]);
			} else {
				Toast.makeText(this.context, "开始时间和结束时间不能大于31天", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set after the body is inflated and before initViews, which uses it for the
		// adapter, the login check and the toast.
		setBodyView(getLayoutInflater().inflate(R.layout.act_dailylist, null));
		setTitleText("日报信息");
		this.context = this;
		initViews();
		// These are wired after initViews, so they are set even when initViews returned early for
		// the login redirect.
		findViewById(R.id.img_close).setOnClickListener(
				new HideDownloadDailyClickListener(this));
		findViewById(R.id.fl_download).setOnClickListener(
				new DailyExportClickListener(this));
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is the header view, not a DailyReportItem.
		if (position != 0) {
			// With a header added, the parent's positions include it, so getItemAtPosition maps
			// the list position to the row object without subtracting one.
			DailyReportItem member = (DailyReportItem) parent
					.getItemAtPosition(position);
			if (member != null) {
				String memberNo = member.getMemberNo();
				// The member number is sent under the extra key "_time".
				startActivity(new Intent(this.context, Act_UserList.class)
						.putExtra("_time", memberNo));
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// loginResult is a one-shot signal shared across screens. 1 means reload and 2 means
		// close; Act_Login sets 2 when back is pressed after a redirect. It is reset to 0 so it
		// acts only once.
		if (YycApplication.loginResult == 1) {
			new DailyLoadTask(this).execute(new String[0]);
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}
}
