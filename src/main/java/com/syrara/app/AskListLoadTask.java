/*
 * Fetches one page of questions from the shop API in the background, using the list page's
 * my-question flag, filter type, page number and page size. It then merges the rows into the
 * page's item list and notifies its adapter. Callers set page, and set refreshing to replace
 * rather than append, before calling execute.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

/**
 * 问答列表加载异步任务。
 * 
 */
class AskListLoadTask extends AsyncTask<String, Void, List> {

	/** 问答页 */
	final Act_AskList activity;

	/**
	 * 构造器。
	 * @param act 问答页
	 */
	AskListLoadTask(Act_AskList act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {
		// Only the first page shows the loading view; later pages load without it.
		if (activity.page == 1) {
			activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	@Override
	protected List doInBackground(String... params) {
		ShopApi api = new ShopApi(activity.context);
		return api.getQuestionList(activity.myQuestion, activity.filterType, activity.page, activity.pageSize);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(List result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		// While refreshing, the old rows are dropped before the new ones are added; otherwise
		// results are appended.
		if (activity.refreshing) {
			activity.items.clear();
		}

		// A null or empty result adds nothing, but the adapter is still notified and onListLoaded
		// still runs.
		if (result != null && result.size() > 0) {
			activity.items.addAll(result);
		}

		activity.adapter.notifyDataSetChanged();
		activity.onListLoaded();
		// refreshing is cleared only after the merge, so the next load appends unless it is set
		// again.
		activity.refreshing = false;
	}
}
