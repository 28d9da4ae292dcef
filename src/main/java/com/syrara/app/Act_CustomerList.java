/*
 * Shows customers in an expandable list grouped by series, with a search box that filters and
 * highlights matches, and a popup that offers delete. onCreate binds the views and builds the
 * popup. onResume then loads the list through CustomerListTask, closes the screen, or sends the
 * user to log in, depending on the static loginResult flag and the login state. filterCustomers
 * reads the shared customers list, refills groupNames and groupedCustomers (the two lists handed
 * to the adapter), then expands every group. Click, long-click, search and delete handling live in
 * separate listener classes that each receive this activity.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.syrara.app.adapter.CustomerExpandableAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.CustomerInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.KeyItemComparator;
import com.syrara.app.util.PinyinUtils;
import com.syrara.app.view.EditTextDel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Act_CustomerList extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Full, unfiltered customer list; filterCustomers reads it and, for an empty keyword, sorts
	 * this list itself in place.
	 */
	List<CustomerInfo> customers = new ArrayList<CustomerInfo>();
	ExpandableListView listView;
	CustomerExpandableAdapter adapter;
	Context context;
	String searchName = "", searchPhone = "", searchCarPlate = "",
			searchRemark = "";
	KeyItemComparator comparator;
	boolean loaded = true;
	/**
	 * Group headers (series values) and, at the same index, that series' customers; both lists are
	 * given to the adapter once in initViews and afterwards only cleared and refilled, never
	 * replaced.
	 */
	List<String> groupNames = new ArrayList<String>();
	List<List<CustomerInfo>> groupedCustomers = new ArrayList<List<CustomerInfo>>();
	String pressedCustomerId = "";
	PopupWindow popupWindow;
	private View popupView;
	int screenHeight;
	ProgressDialog progressDialog;

	CustomerInfo selectedCustomer = null;
	private EditTextDel searchEdit;

	/**
	 * copies the customers and sets each one's initial letter
	 */
	List copyWithInitials(List<CustomerInfo> list) {
		// Builds new objects carrying only vin, plate, series, model, seats, emission standard and
		// insurance number; the source items are not modified.
		List<CustomerInfo> li = new ArrayList<CustomerInfo>();
		String firstLetter = "";

		for (int i = 0; i < list.size(); i++) {
			CustomerInfo customer = new CustomerInfo();
			customer.setVin(list.get(i).getVin());
			customer.setPlateNo(list.get(i).getPlateNo());
			customer.setSeries(list.get(i).getSeries());
			customer.setModel(list.get(i).getModel());
			customer.setSeats(list.get(i).getSeats());
			customer.setEmissionStd(list.get(i).getEmissionStd());
			customer.setInsuranceNo(list.get(i).getInsuranceNo());

			// The stored letter is the first character of PinyinUtils.toPinyinInitials(series),
			// upper-cased and written through setTransmission; anything outside A-Z, such as a
			// digit, becomes "#". Example: initials beginning with "b" give "B".
			firstLetter = PinyinUtils.toPinyinInitials(list.get(i).getSeries())
					.substring(0, 1).toUpperCase();
			if (firstLetter.matches("[A-Z]")) {
				customer.setTransmission(firstLetter.toUpperCase());
			} else {
				customer.setTransmission("#");
			}

			li.add(customer);
		}

		return li;
	}

	private void initViews() {

		comparator = new KeyItemComparator();

		listView = (ExpandableListView) findViewById(R.id.elistview);
		listView.setOnChildClickListener(new CustomerChildClickListener(this));
		CustomerLongClickListener longClk = new CustomerLongClickListener(this);
		listView.setOnItemLongClickListener(longClk);
		// The adapter is built with context, so onCreate must assign context before calling
		// initViews.
		adapter = new CustomerExpandableAdapter(context, groupNames,
				groupedCustomers, listView);
		listView.setAdapter(adapter);
		listView.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);

		searchEdit = (EditTextDel) findViewById(R.id.et_search);
		// Every text change in the search box goes to CustomerSearchWatcher along with this
		// activity.
		searchEdit.addTextChangedListener(new CustomerSearchWatcher(this));
	}

	/**
	 * builds the popup with the delete button
	 */
	private void initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.pw_del, null);
		((Button) popupView.findViewById(R.id.btnDel)).setText("删除");
		// Only the delete button is shown; the other button in the popup layout is hidden.
		popupView.findViewById(R.id.btnOp).setVisibility(View.GONE);
		popupView.findViewById(R.id.btnDel).setOnClickListener(new DeleteCustomerClickListener(this));

		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that, on older platform
		// versions, the popup is dismissed by an outside touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The display height is read once here and kept in screenHeight.
		screenHeight = getScreenHeight();
	}

	// shows the message and opens the login screen
	final void redirectToLogin(String msg) {
		// Concatenating with an empty string turns a null msg into the text "null" instead of
		// passing null to Toast.
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}

	/**
	 * filters the customers by the keyword, highlights the matches and
	 * regroups the list.
	 */
	final void filterCustomers(String filterString) {
		List<CustomerInfo> filterList = new ArrayList<CustomerInfo>();
		// An empty keyword skips matching and uses the whole list.
		if (!TextUtils.isEmpty(filterString)) {
			filterList.clear();
			// A keyword that PinyinUtils.isNumeric accepts is searched only in the emission
			// standard. Any other keyword is tried against vin, insurance number and model.
			if (PinyinUtils.isNumeric(filterString)) {
				for (CustomerInfo customer : (List<CustomerInfo>) customers) {
					if (customer.getEmissionStd()
							.contains(filterString)) {
						CustomerInfo vi = new CustomerInfo();
						// replace wraps every occurrence in a colored font tag; for example,
						// "0505" with keyword "05" gets both occurrences wrapped.
						vi.setEmissionStd(customer
								.getEmissionStd().replace(
										filterString,
										"<font color='#57b9f1'>" + filterString + "</font>"));
						vi.setVin(customer
								.getVin());
						vi.setPlateNo(customer
								.getPlateNo());
						vi.setSeries(customer.getSeries());
						vi.setModel(customer.getModel());
						vi.setSeats(customer.getSeats());
						vi.setInsuranceNo(customer
								.getInsuranceNo());
						vi.setTransmission(customer.getTransmission());
						filterList.add(vi);
					}

				}
			} else {	
				
				for (CustomerInfo vi: (List<CustomerInfo>) this.customers) {
					String vin = vi.getVin();
					String insuranceNo = vi.getInsuranceNo();
					String model = vi.getModel();
					System.out.println(insuranceNo + vin);
					// Each of the three checks below adds its own copy, so a customer that matches
					// in two fields appears twice, and each copy highlights a different field. The
					// vin also matches when its pinyin initials start with the keyword, in which
					// case the replace may find nothing to highlight.
					if (vin.indexOf(
							filterString.toString()) != -1
							|| PinyinUtils.toPinyinInitials(
									vin).startsWith(
									filterString.toString())) {
						
						
						CustomerInfo vit  = new CustomerInfo();
						vit.setEmissionStd(vi.getEmissionStd());
						vit.setVin(vi.getVin().replace(filterString,
								"<font color='#57b9f1'>" + filterString + "</font>"));
						vit.setPlateNo(vi.getPlateNo());
						vit.setSeries(vi.getSeries());
						vit.setModel(vi.getModel());
						vit.setSeats(vi.getSeats());
						vit.setInsuranceNo(vi.getInsuranceNo());
						vit.setTransmission(vi.getTransmission());
						
						filterList.add(vit);
					}
					if (insuranceNo.indexOf(
							filterString.toString()) != -1) {
						CustomerInfo v = new CustomerInfo();
						v.setEmissionStd(vi.getEmissionStd());
						v.setVin(vi.getVin());
						v.setPlateNo(vi.getPlateNo());
						v.setSeries(vi.getSeries());
						v.setModel(vi.getModel());
						v.setSeats(vi.getSeats());
						v.setInsuranceNo(vi.getInsuranceNo().replace(filterString,
								"<font color='#57b9f1'>" + filterString + "</font>"));
						v.setTransmission(vi.getTransmission());
						
						filterList.add(v);
					}
					
					if (model.indexOf(
							filterString.toString()) != -1) {
						CustomerInfo v = new CustomerInfo();
						v.setEmissionStd(vi.getEmissionStd());
						v.setVin(vi.getVin());
						v.setPlateNo(vi.getPlateNo());
						v.setSeries(vi.getSeries());
						v.setModel(vi.getModel().replace(filterString,
								"<font color='#57b9f1'>" + filterString + "</font>"));
						v.setSeats(vi.getSeats());
						v.setInsuranceNo(vi.getInsuranceNo());
						v.setTransmission(vi.getTransmission());
						
						filterList.add(v);
					}

				}
			}
		} else {
			// This aliases the shared list, so the sort below reorders customers itself.
			filterList = customers;
		}

		// sort, then group by series
		Collections.sort(filterList, comparator);
		// Headers are taken in first-seen order after sorting, and the contains check keeps each
		// series only once.
		groupNames.clear();
		groupedCustomers.clear();
		for (CustomerInfo grc : filterList) {
			if (!groupNames.contains(grc.getSeries())) {
				groupNames.add(grc.getSeries());
			}
		}

		// Each group is collected by a full pass over the sorted filterList, so sorted order is
		// kept inside every group.
		for (String key : (List<String>) groupNames) {
			List<CustomerInfo> tempCars = new ArrayList<CustomerInfo>();
			for (CustomerInfo vi1 : filterList) {
				if (vi1.getSeries().equals(key)) {
					tempCars.add(vi1);
				}
			}
			groupedCustomers.add(tempCars);
		}

		// The adapter is notified before the groups are expanded, and every group is opened so
		// results are visible without tapping headers.
		adapter.notifyDataSetChanged();
		listView.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	private int getScreenHeight() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_customer, null));
		setTitleText("客户管理");
		loaded = true;
		// context is assigned before initViews and initPopupWindow, which both use it.
		context = this;

		setOkButton(new AddCustomerClickListener(this), "添加");

		initViews();
		initPopupWindow();
		this.findViewById(R.id.img_close).setOnClickListener(new HideDownloadClickListener(this));

		this.findViewById(R.id.img_pic).setOnClickListener(new DownUserClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// loginResult is a one-shot flag. A value of 1 reloads without the login check, and 2
		// closes the screen. It is reset to 0 below so it acts only once.
		if (YycApplication.loginResult == 1) {
			new CustomerListTask(this).execute();

			// back to previous screen
		} else if (YycApplication.loginResult == 2) {
			finish();
		} else if (!AppUtils.isLoggedIn(context)) {
			redirectToLogin("您还没有登录，请先登录。");
		} else {
			new CustomerListTask(this).execute();
		}
		YycApplication.loginResult = 0;

	}

}
