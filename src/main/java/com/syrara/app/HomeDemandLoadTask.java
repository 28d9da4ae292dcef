/*
 * Loads the home page demand list for MainActivity in the background. On the UI thread it replaces
 * listData with the result and refreshes listAdapter. The raw List is added unchecked, so its
 * elements must be of the type listData and its adapter expect.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

/**
 * 首页需求列表加载异步任务。
 */
class HomeDemandLoadTask extends AsyncTask<String, Void, List> {
	
	/** 主页面 */
	final MainActivity activity;
	
	/**
	 * 构造器。
	 * @param act 主页面
	 */
	HomeDemandLoadTask(MainActivity act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected List doInBackground(String... params) {
		// Each run builds a new ShopApi from the activity's context.
		ShopApi api = new ShopApi(activity.context);
		// The request is always type "2", page 1, 10 entries.
		return api.getDemandList("2", 1, 10);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(List result) {
		// The list is cleared before the result is checked, so a failed load empties it. The
		// section is made visible only when results arrive.
		activity.listData.clear();
		if (result != null && result.size() > 0) {
			activity.listData.addAll(result);
			// The ly_shop section is never hidden here, so once shown it stays visible after a
			// later empty load.
			activity.findViewById(R.id.ly_shop).setVisibility(View.VISIBLE);
		}
		// Called on every outcome, so the adapter also shows the cleared list after a failed load.
		activity.listAdapter.notifyDataSetChanged();
	}
}
