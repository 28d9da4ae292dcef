/*
 * Shows one message thread, named by the "_sid" and "_puid" extras, as a list with pull-to-refresh
 * and load-more paging, plus a box for sending a reply. Loading goes through MessageDetailLoadTask
 * and sending through MessageSendTask, both built with this activity. The list callbacks set
 * pageIndex and isRefreshing before each load starts, and updatePagination turns the loaded data
 * into the load-more state. If nobody is logged in, the login screen opens instead and onResume
 * acts on the outcome. An "_msgtype" of "1" hides the send bar, leaving the thread read-only.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.adapter.MessageDetailAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.MessageInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.view.EditTextDel;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class Act_MessageDetailList extends BaseActivity implements
		View.OnClickListener, XListViewListener {

	Context context;
	MessageDetailAdapter adapter;
	EditTextDel inputEdit;
	private XListView listView;
	String sid = "";
	List dataList = new ArrayList();
	int pageIndex = 1;
	int pageSize = 30;
	/**
	 * A double, so the page count is divided in floating point.
	 */
	private double totalCount = 1.0;
	private int totalPages = 1;
	boolean isRefreshing = false;
	String puid = "";
	private String msgType = "";// 消息类型，为1时只能浏览

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(
				R.layout.act_messagedetaillist, null);
		setBodyView(view);
		setTitleText("消息");
		findViewById(R.id.btn_send).setOnClickListener(this);
		context = this;
		sid = getIntent().getStringExtra("_sid");
		puid = getIntent().getStringExtra("_puid");
		msgType = getIntent().getStringExtra("_msgtype");
		inputEdit = (EditTextDel) findViewById(R.id.et_msg);
		if (msgType.equals("1")) {// 只能用来浏览
			findViewById(R.id.ly_send).setVisibility(View.GONE);
		}
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loginResult acts as a signal: 1 reloads the list and 2 closes the screen. It is then
		// reset to 0 so each signal acts only once.
		if (YycApplication.loginResult == 1) {
			new MessageDetailLoadTask(this).execute();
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
		listView.setXListViewListener(this);
		// Load-more stays off until updatePagination finds further pages.
		listView.setPullLoadEnable(false);
		adapter = new MessageDetailAdapter(context, listView, dataList);
		listView.setAdapter(adapter);
		if (!AppUtils.isLoggedIn(context)) {
			notifyNotLogin("您还没有登录，请先登录。");
		} else {
			new MessageDetailLoadTask(this).execute();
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

	/**
	 * Ends both the header and footer progress states before a new request.
	 */
	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		stopLoading();
		// Marks this load as a pull-to-refresh and goes back to page 1.
		isRefreshing = true;
		pageIndex = 1;
		new MessageDetailLoadTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		// The page is advanced before the task runs.
		pageIndex++;
		new MessageDetailLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Trimmed, so input made only of spaces counts as empty and is not sent.
			String content = inputEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(context, "消息不能为空!", Toast.LENGTH_LONG).show();
				return;
			}
			new MessageSendTask(this).execute(content);
			break;

		default:
			break;
		}
	}

}
