/*
 * Fetches one page of a shop's products, using the activity's shopId, pageIndex and pageSize, and
 * merges it into productList before refreshing the adapter.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class ShowProductListTask extends
		AsyncTask<String, Integer, List> {

	final Act_ShowProductList activity;

	ShowProductListTask(Act_ShowProductList activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Only the first page shows the full-screen spinner; later pages keep it hidden.
		if (activity.pageIndex == 1)
			activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		else
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
	}

	protected List requestInBackground(String... params) {
		return new ShopApi(activity.context).getProductList(activity.shopId,
				activity.pageIndex, activity.pageSize);
	}

	protected void showResult(List result) {
		
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		// A refresh replaces rather than appends: old items go before the new page is added, and
		// the flag is reset at the end.
		if (activity.refreshing) {
			activity.productList.clear();
		}
		// An empty or null page adds nothing, but the adapter and load state are still updated.
		if (result != null && result.size() > 0) {
			activity.productList.addAll(result);
		}

		activity.productAdapter.notifyDataSetChanged();
		activity.updateLoadState();
		activity.refreshing = false;
	}
}
