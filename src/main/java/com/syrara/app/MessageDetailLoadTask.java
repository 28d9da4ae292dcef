/*
 * Loads one page of messages for activity.sid through ShopApi.getMessages and merges it into the
 * activity's dataList. The activity holds the paging state: pageIndex and pageSize pick the page,
 * and isRefreshing decides whether old rows are cleared first. The task resets isRefreshing after
 * updating pagination.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

/**
 * 获取留言记录的异步任务
 */
class MessageDetailLoadTask extends
		AsyncTask<String, Void, List> {

	private final Act_MessageDetailList activity; // 宿主活动

	MessageDetailLoadTask(final Act_MessageDetailList activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(final String... params) {
		final ShopApi api = new ShopApi(activity.context);
		return api.getMessages(activity.sid, activity.pageIndex,
				activity.pageSize);
	}

	@Override
	protected void onPostExecute(final List result) {
		showMessageDetails(result);
	}

	@Override
	protected void onPreExecute() {
		// The full loading view is shown only for page 1; later pages load without it.
		if (activity.pageIndex == 1) {
			activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	/**
	 * 显示留言记录数据
	 */
	private void showMessageDetails(final List result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE); // hide
																		// progress.

		if (ShopApi.lastCode.equals("16")) {
			activity.notifyNotLogin(ShopApi.lastErrMsg);
		}

		// For example, a refresh replaces the whole list, while page 3 with isRefreshing false
		// appends to it.
		if (activity.isRefreshing) {
			activity.dataList.clear(); // 清空内存中老数据
		}

		// 添加分页数据
		if (result != null && result.size() > 0) {
			// A null or empty page adds nothing, but the adapter and pagination are still updated.
			activity.dataList.addAll(result);
		}

		activity.adapter.notifyDataSetChanged();
		activity.updatePagination();

		activity.isRefreshing = false; // reset.
	}
}
