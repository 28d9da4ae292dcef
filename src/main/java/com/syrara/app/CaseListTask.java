/*
 * Loads one page of cases of the activity's type through ShopApi.getStandardProducts, using its
 * pageNo and pageSize. showList merges the page into the activity's cases, then refreshes the
 * adapter and the pagination.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class CaseListTask extends AsyncTask<String, Void, List> {
	final Act_CaseList activity;

	CaseListTask(Act_CaseList activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showList(result);
	}

	@Override
	protected void onPreExecute() {
		// The loading view is shown only for page 1, and later pages load with it hidden.
		if (activity.pageNo == 1) {
			activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	protected List request(String... params) {
		ShopApi _api = new ShopApi(activity.context);
		return _api.getStandardProducts(activity.type, activity.pageNo,
				activity.pageSize);
	}

	protected void showList(List items) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		// While refreshing, the list is replaced instead of appended to, and the flag is cleared
		// after every result.
		if (activity.refreshing) {
			activity.cases.clear();
		}
		if (items != null && items.size() > 0) {
			activity.cases.addAll(items);
		}
		activity.adapter.notifyDataSetChanged();
		activity.updatePagination();
		activity.refreshing = false;
	}
}
