/*
 * Shows the fund records as a list with pull-to-refresh and load-more paging. Unlike the message
 * lists, it starts loading at once through MoneyDetailLoadTask with no login check. Row taps do
 * nothing.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.adapter.MoneyAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.AccountEntry;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of fund records. Paging data is read from AccountEntry rather than MessageInfo.
 */
public class Act_MoneyDetail extends BaseActivity implements AdapterView.OnItemClickListener, XListViewListener{

	
	Context context;
	MoneyAdapter adapter;
	private XListView listView;
	
	List dataList = new ArrayList();
	int pageIndex = 1;
	int pageSize = 10;
	private double totalCount = 1;// 总记录数
	private int totalPages = 1;// 总页数
	boolean isRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.act_moneydetail, null);
		setBodyView(view);
		context = this;
		setTitleText("资金明细");
		initList();
	}

	/**
	 * 初始化列表框
	 */
	private void initList() {
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more starts off; updatePagination switches it on while more pages remain.
		listView.setPullLoadEnable(false);
		adapter = new MoneyAdapter(context, listView, dataList);
		listView.setAdapter(adapter);
		new MoneyDetailLoadTask(this).execute();
	}
	
	/**
	 * 计算当前的分页信息
	 */
	final void updatePagination() {
		if (dataList != null && dataList.size() > 0) {// 从第一条数据中获取每页的记录数和总记录数，算出总页数
			AccountEntry info = (AccountEntry) dataList.get(0);
			pageSize = info.getPageSize();// 每页显示的记录数
			totalCount = info.getTotalCount();// 总记录数
			totalPages = (int) Math.ceil(totalCount / (double) pageSize);// 总页数
		}
		// 当前页等于总页数时，停止加载更多
		if (pageIndex == totalPages) {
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
		// Flags a refresh and returns to page 1 before reloading.
		isRefreshing = true;
		pageIndex = 1;
		new MoneyDetailLoadTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		// The next page is requested with the counter already raised.
		pageIndex++;
		new MoneyDetailLoadTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
