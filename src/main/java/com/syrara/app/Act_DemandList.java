/*
 * Pages through owner demands in an XListView: onCreate loads page 1, pull-to-refresh goes back to
 * page 1 with isRefreshing set, and load-more asks for the next page, each through
 * DemandListLoadTask on the shared demands list. updatePullLoad turns load-more off once the last
 * page is reached.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;

import com.syrara.app.adapter.DemandAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.DemandInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class Act_DemandList extends BaseActivity implements XListViewListener {

	Context context;
	private XListView listView;
	DemandAdapter adapter;
	List demands = new ArrayList();
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Held as a double, so totalCount / pageSize divides without truncation before Math.ceil.
	 */
	private double totalCount = 1.0D;
	private int pageCount = 1;
	boolean isRefreshing = false;

	/**
	 * The first row carries the page size and the total: a total of 25 with a size of 10 gives
	 * ceil(2.5) = 3 pages, and load-more is off while pageIndex is 3. With no rows the previous
	 * counts are kept.
	 */
	final void updatePullLoad() {
		if ((this.demands != null) && (this.demands.size() > 0)) {
			this.pageSize = ((DemandInfo) this.demands.get(0)).getQuantity();
			this.totalCount = ((DemandInfo) this.demands.get(0)).getTotalAmount();
			this.pageCount = ((int) Math.ceil(this.totalCount / this.pageSize));
		}
		if (this.pageIndex == this.pageCount) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void onRefresh() {
		// Ends any running refresh or load-more animation before the new load starts.
		stopLoading();
		isRefreshing = true;
		pageIndex = 1;
		new DemandListLoadTask(this).execute(new String[0]);
	}

	public void onLoadMore() {
		stopLoading();
		this.pageIndex += 1;
		new DemandListLoadTask(this).execute(new String[0]);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_demandlist, null));
		setTitleText("车主需求");
		this.context = this;
		this.listView = ((XListView) findViewById(R.id.mListview));
		this.listView.setXListViewListener(this);
		this.listView.setPullLoadEnable(false);
		this.adapter = new DemandAdapter(this.context, this.demands);
		this.listView.setAdapter(this.adapter);
		this.listView
				.setOnItemClickListener(new DemandListItemClickListener(this));
		new DemandListLoadTask(this).execute(new String[0]);
	}

	protected void onResume() {
		super.onResume();
		if (YycApplication.loginResult == 1)
			new DemandListLoadTask(this).execute(new String[0]);
		else if (YycApplication.loginResult == 2)
			finish();
		YycApplication.loginResult = 0;
	}
}
