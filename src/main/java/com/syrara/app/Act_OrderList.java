/*
 * Lists service orders in an XListView with pull-to-refresh and pull-up paging, and loads each
 * page through OrderListLoadTask. page holds the requested page, and updatePaging reads the page
 * size and total count from the first loaded order to decide whether more pages remain. Tapping an
 * order opens Act_OrderDetail with its order number. An "_actname" extra replaces the title and
 * hides the bottom tab bar.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.syrara.app.adapter.OrderAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.ServiceOrder;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * 类描述：订单管理
 * 
 ********************************************/
public class Act_OrderList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListViewListener {

	OrderAdapter adapter;
	List items = new ArrayList();
	int page = 1;
	int pageSize = 10;
	private double total = 1;
	private int pageCount = 1;
	Context context;
	private XListView listView;
	boolean refreshing = false;
	private String actName = "";

	RadioButton homeButton;
	RadioButton shopButton;
	RadioButton serveButton;
	RadioButton meButton;
	private RadioGroup bottomGroup;

	// 提示信息并重定向到登录页面
	final void redirectToLogin(String msg) {
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		// 重定向到登录页面
		startActivity(new Intent(context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}

	private void initList() {
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Pull-up stays off until updatePaging has page data to compare against.
		listView.setPullLoadEnable(false);
		adapter = new OrderAdapter(context, listView, items);
		listView.setAdapter(adapter);
		initBottomTabs();
		new OrderListLoadTask(this).execute();
	}

	// 底部tab
	private void initBottomTabs() {
		homeButton = (RadioButton) findViewById(R.id.rb_home);
		shopButton = (RadioButton) findViewById(R.id.rb_shop);
		serveButton = (RadioButton) findViewById(R.id.rb_serve);
		meButton = (RadioButton) findViewById(R.id.rb_me);

		// Checked before the group listener is attached, so marking the current tab does not reach
		// OrderTabCheckedListener.
		serveButton.setChecked(true);

		bottomGroup = (RadioGroup) findViewById(R.id.rg_bottom);
		homeButton = (RadioButton) findViewById(R.id.rb_home);
		shopButton = (RadioButton) findViewById(R.id.rb_shop);
		serveButton = (RadioButton) findViewById(R.id.rb_serve);
		meButton = (RadioButton) findViewById(R.id.rb_me);
		bottomGroup.setOnCheckedChangeListener(new OrderTabCheckedListener(this));

		// actName不为空时隐藏底部的tab
		if (!TextUtils.isEmpty(actName)) {
			this.findViewById(R.id.ly_bottom).setVisibility(View.GONE);
		}
	}

	final void updatePaging() {
		boolean pullable = true;
		if (items != null && items.size() > 0) {
			// 共实现为：quantity表示每页的大小，totalprice表示总记录数
			pageSize = ((ServiceOrder) items.get(0)).getQuantity();
			total = ((ServiceOrder) items.get(0)).getTotalPrice();

			// total is a double, so the division is not truncated: a total of 25 with pageSize 10
			// gives ceil(2.5) = 3 pages, and on page 3 pull-up is turned off. With no items
			// pageCount keeps its last value, which starts at 1, so page 1 disables pull-up.
			pageCount = (int) Math.ceil(total / pageSize);
		}
		if (page == pageCount) {
			pullable = false;
		}

		listView.setPullLoadEnable(pullable);
	}

	// 停止刷新与加载
	private void stopLoading() {
		// 停止刷新
		listView.stopRefresh();
		// 停止加载
		listView.stopLoadMore();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		stopLoading();
		// Refresh restarts from page 1, and the refreshing flag is raised before the load task is
		// created.
		page = 1;
		refreshing = true;
		new OrderListLoadTask(this).execute();
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		stopLoading();
		// The page number is advanced before the load, so updatePaging later compares the newly
		// requested page with pageCount.
		page++;
		new OrderListLoadTask(this).execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_new_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_orderlist, null));
		actName = getIntent().getStringExtra("_actname");
		if (!TextUtils.isEmpty(actName)) {
			setTitleText(actName);
		} else {
			setTitleText("订单");
		}
		// context must be set before initList, which hands it to OrderAdapter.
		context = this;
		initList();
	}

	// 跳转到订单详情
	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		ServiceOrder serviceOrder = (ServiceOrder) adapter.getItemAtPosition(position);
		// The order number goes out as "_orderno", the key Act_OrderDetail reads in onCreate.
		startActivity(new Intent(context, Act_OrderDetail.class).putExtra(
				"_orderno", serviceOrder.getOrderNo()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same loginResult protocol as the detail screen: 1 reloads, 2 closes. The value is
		// cleared afterwards.
		if (YycApplication.loginResult == 1) {
			// 状态为1时重新加载数据
			new OrderListLoadTask(this).execute();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}

}
