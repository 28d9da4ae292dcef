/*
 * Loads one page of the shop's monthly costs into the activity's list and updates its paging. The
 * first page shows the loading view. A refresh empties the list before the result is checked, and
 * a "16" code from ShopApi redirects to the login prompt instead of adding rows.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

// 加载成本列表任务
class CostListLoadTask extends AsyncTask<String, Void, List> {

	final Act_CostList activity;

	CostListLoadTask(Act_CostList activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.pageNo == 1) {
			activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	@Override
	protected List doInBackground(String... params) {
		return new ShopApi(activity.context).getShopCosts(activity.pageNo,
				activity.pageSize);
	}

	@Override
	protected void onPostExecute(List result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		// Because the clear comes before the code check, a refresh that ends in "16" still leaves
		// the list empty.
		if (activity.refreshing) {
			activity.costList.clear();
		}
		try {
			// A null lastCode throws here, and the empty catch then skips the rest.
			if (ShopApi.lastCode.equals("16")) {
				activity.showMessageAndLogin(ShopApi.lastErrMsg);
			} else {
				if (result != null && result.size() > 0) {
					activity.costList.addAll(result);
				}
				activity.costAdapter.notifyDataSetChanged();
				activity.updatePagination();
				activity.refreshing = false;
			}
		} catch (Exception e) {
		}
	}
}
