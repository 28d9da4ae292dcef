/*
 * Shows a paged product list in a pull-to-refresh list view and opens a detail screen for a tapped
 * item. onCreate sets the body view and context, then initViews wires the list, builds the
 * long-press popup and starts the first ProductListLoadTask. onRefresh and onLoadMore move
 * pageIndex and start another task. refreshLoadState reads the paging totals from the first loaded
 * item and decides whether more pages can be pulled. The list, popup and selectedProduct fields
 * live here so that the listener and task objects built with this activity can reach them.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syrara.app.adapter.ProductListAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.ProductInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class Act_ProductList extends BaseActivity implements AdapterView.OnItemClickListener, XListViewListener {

	Context context;
	XListView listView;
	ProgressDialog progressDialog;
	/**
	 * Passed to the adapter in initViews; the paging totals are read from its first element.
	 */
	List productList = new ArrayList();
	ProductListAdapter adapter;
	int pageIndex = 1, pageSize = 10;
	private double totalCount = 1;
	private int pageCount = 1;
	boolean isRefreshing = false;
	PopupWindow popupWindow;
	View popupView;
	int screenHeight;
	ProductInfo selectedProduct = null;

	private void initViews() {
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Pulling for more stays off until refreshLoadState has seen a page and found more than
		// one.
		listView.setPullLoadEnable(false);
		adapter = new ProductListAdapter(context, listView, productList);
		listView.setAdapter(adapter);
		initPopupWindow();
		new ProductListLoadTask(Act_ProductList.this).execute(new String[0]);

	}

	private void initPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.pw_del, null);

		Button del = (Button) popupView.findViewById(R.id.btnDel);
		del.setText("删除");
		del.setOnClickListener(new ProductDeleteClickListener(this));
		popupView.findViewById(R.id.btnOp).setOnClickListener(new ProductShelfClickListener(this));

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// On older platform versions a popup with no background closes neither on an outside touch
		// nor on the back key, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		screenHeight = getScreenHeight();
		listView.setOnItemLongClickListener(new ProductLongClickListener(this));

	}

	private int getScreenHeight() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * The first item carries the page size (getHeadcount) and the total (getCost). With 10 and 25
	 * the double division gives 2.5, ceil makes 3 pages, and pull-to-load turns off once pageIndex
	 * reaches 3. An empty list keeps the earlier values, which start at page 1 of 1.
	 */
	final void refreshLoadState() {
		if (productList != null && productList.size() > 0) {
			pageSize = ((ProductInfo) productList.get(0)).getHeadcount();
			totalCount = ((ProductInfo) productList.get(0)).getCost();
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
		// Ends any running refresh or load-more animation before the new request starts.
		stopLoading();
		isRefreshing = true;
		pageIndex = 1;
		new ProductListLoadTask(Act_ProductList.this).execute(new String[0]);
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		pageIndex++;
		new ProductListLoadTask(Act_ProductList.this).execute(new String[0]);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_productlist, null));
		setTitleText("服务列表");
		context = this;

		// context must be set first, because initViews hands it to the adapter.
		initViews();
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ProductInfo item = (ProductInfo) parent.getItemAtPosition(position);
		// The detail screen receives the item's work number under the "_pid" key.
		startActivity(new Intent(context, Act_ProductInfo.class).putExtra("_pid", item.getWorkNo()));
	}
}
