/*
 * Lists message threads with pull-to-refresh and load-more paging. The first page loads through
 * MessageListLoadTask only when a login is found; otherwise the login screen opens.
 * Pull-to-refresh reloads page 1, and load-more asks for the next page. Tapping a row opens
 * Act_MessageDetailList for that thread.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syrara.app.adapter.SubMessageAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.MessageInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class Act_MessageList extends BaseActivity implements AdapterView.OnItemClickListener, XListViewListener {

	
	Context context;
	SubMessageAdapter adapter;
	private XListView listView;
	
	List dataList = new ArrayList();
	int pageIndex = 1;
	/**
	 * Default page size until the first loaded item supplies the real one.
	 */
	int pageSize = 10;
	private double totalCount = 1;// 总记录数
	private int totalPages = 1;// 总页数
	boolean isRefreshing = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.act_messagelist, null);
		setBodyView(view);
		setTitleText("消息");
		context = this;
		initList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// After returning from login, a 1 reloads the threads and a 2 closes this screen; clearing
		// to 0 keeps the signal from firing again on later resumes.
		if (YycApplication.loginResult==1) {
			new MessageListLoadTask(this).execute();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}
	
	final void notifyNotLogin(String msg) {
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}
	
	/**
	 * 初始化列表框
	 */
	private void initList() {
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		adapter = new SubMessageAdapter(context, listView, dataList);
		listView.setAdapter(adapter);
		if (!AppUtils.isLoggedIn(context)) {
			notifyNotLogin("您还没有登录，请先登录。");
		} else {
			new MessageListLoadTask(this).execute();
		}
	}
	
	/**
	 * 计算当前的分页信息
	 */
	final void updatePagination() {
		if (dataList != null && dataList.size() > 0) {// 从第一条数据中获取每页的记录数和总记录数，算出总页数
			MessageInfo info = (MessageInfo) dataList.get(0);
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
		isRefreshing = true;
		// Refresh always restarts from the first page.
		pageIndex = 1;
		new MessageListLoadTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		// The counter is raised before the task asks for the page.
		pageIndex++;
		new MessageListLoadTask(this).execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MessageInfo info = (MessageInfo) parent.getItemAtPosition(position);
		if (info!=null) {
			// The thread's booking number goes as "_sid", its phone field as "_msgtype" and its
			// customer name as "_puid", the keys the detail screen reads.
			startActivity(new Intent(context, Act_MessageDetailList.class).putExtra("_sid", info.getBookingNo()).putExtra("_msgtype", info.getPhone()).putExtra("_puid", info.getCustomerName()));
		}
		
		
	}
}
