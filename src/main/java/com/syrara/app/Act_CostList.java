/*
 * Shows cost entries as a paged list in an XListView with pull-to-refresh and load-more, both
 * handled by CostListLoadTask using pageNo and the refreshing flag. updatePagination reads the
 * page size and total count from the first item to decide whether load-more stays on. Tapping an
 * entry opens Act_CostEdit with that entry's month. onResume starts a load from page 1 or closes
 * the screen, depending on YycApplication.loginResult.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syrara.app.adapter.CostAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.CostInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class Act_CostList extends BaseActivity implements AdapterView.OnItemClickListener,
	XListViewListener {
	
	Context context;
	
	List costList = new ArrayList();

	CostAdapter costAdapter;

	/**
	 * 1-based page number: reset to 1 on refresh and on resume, and raised by one on each
	 * load-more.
	 */
	int pageNo = 1;
	
	int pageSize = 10;
	
	private XListView listView;
	
	/**
	 * Kept as a double so the page count division below is not truncated.
	 */
	private double totalCount = 1;
	
	private int totalPages = 1;
	
	/**
	 * Set true before each reload from page 1; onLoadMore leaves it unchanged.
	 */
	boolean refreshing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = this.getLayoutInflater();
		this.setBodyView(inflater.inflate(R.layout.act_costlist, null));	
		context = this;
		this.setTitleText("成本管理");
		this.setOkButton(new CostAddClickListener(this), "添加");
		initListView();
	}
	
	private void initListView() {
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more stays off until updatePagination finds more than one page.
		listView.setPullLoadEnable(false);
		costAdapter = new CostAdapter(context, listView, costList);
		listView.setAdapter(costAdapter);
	}
	
	/**
	 * With pageSize 10 and totalCount 23, totalPages is ceil(2.3) = 3, so load-more stays on until
	 * pageNo reaches 3. An empty list keeps the previous page values.
	 */
	final void updatePagination() {
		if (costList != null && costList.size() > 0) {
			pageSize = ((CostInfo) costList.get(0))
				.getPageSize();
			totalCount = ((CostInfo) costList.get(0))
				.getTotalCount();
			totalPages = (int) Math.ceil((double) this.totalCount
				/ (double) pageSize);
		}
		if (pageNo == totalPages) {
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
		// Page 1 is loaded again while refreshing is true.
		refreshing = true;
		pageNo = 1;
		new CostListLoadTask(this).execute();
	}
	
	@Override
	public void onLoadMore() {
		stopLoading();
		pageNo = pageNo + 1;
		new CostListLoadTask(this).execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		CostInfo costItem = (CostInfo) parent
			.getItemAtPosition(position);
		// Act_CostEdit matches this value against its "yyyy年MM月" month labels to preselect the
		// month.
		startActivity(new Intent(context, Act_CostEdit.class).putExtra(
			"_costtime", costItem.getAvatar()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first load starts here. A value of 1
		// reloads (Act_CostEdit leaves it set after a login), 2 closes the screen, and anything
		// else refreshes. Both reloads replace the rows with page 1, also after a load-more.
		pageNo = 1;
		if(YycApplication.loginResult == 1)
		{
			refreshing = true;
			new CostListLoadTask(this).execute();
		}
		else if(YycApplication.loginResult == 2)
		{
			finish();
		}
		else
		{
			refreshing = true;
			new CostListLoadTask(this).execute();
		}
		// Cleared after use so the next resume refreshes as usual.
		YycApplication.loginResult = 0;
	}
	
	/**
	 * Opens the login screen with _login_class set to "1" after showing the message.
	 */
	final void showMessageAndLogin(String message) {
		Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).putExtra(
			"_login_class", "1"));
	}
}
