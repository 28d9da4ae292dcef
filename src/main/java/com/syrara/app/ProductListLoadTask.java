/*
 * Loads one page of the shop's products and merges it into the activity's list. onPreExecute shows
 * the full loading view only for page 1. The background step fetches page pageIndex of size
 * pageSize for the stored shop id. When a refresh is pending, onPostExecute clears the list before
 * appending.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;
import com.syrara.app.util.AppUtils;

import java.util.List;

class ProductListLoadTask extends AsyncTask {

	ProductListLoadTask(Act_ProductList activity) {
		this.activity = activity;
	}

  /**
   * @category 读取产品页数据
   *
   * */
	protected List loadProductPage(String... params) {
		return new ShopApi(activity.context).getProductList(AppUtils.getShopId(activity.context), activity.pageIndex, activity.pageSize);
	}

  /**
   * @title加载产品
   *
   * */
	protected void showProducts(List list) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		if (activity.isRefreshing) {
			activity.productList.clear();
		}
		if (list != null && list.size() > 0) {
			activity.productList.addAll(list);
		}

		// Runs even when nothing was added, so a refresh that returns no rows still empties the
		// display; isRefreshing is reset last.
		activity.adapter.notifyDataSetChanged();
		activity.refreshLoadState();
		activity.isRefreshing = false;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadProductPage((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showProducts((List) result);
	}

	@Override
	protected void onPreExecute() {
		if (activity.pageIndex == 1) {
			activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

  private final Act_ProductList activity;
}
