/*
 * Fetches one page of answers for the detail screen off the main thread and merges it into the
 * screen's list. It reads questionId, page and pageSize from Act_AskDetail when it runs. On
 * completion it updates the adapter and calls onDataLoaded, so the paging state and load-more
 * match the new data.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

/**
 * 问题详情页答案列表加载异步任务。
 */
class AskAnswerListLoadTask extends AsyncTask<String, Void, List> {

	/** 问题详情页 */
	final Act_AskDetail detail;

	/**
	 * 构造器。
	 * @param act 问题详情页
	 */
	AskAnswerListLoadTask(Act_AskDetail act) {
		this.detail = act;
	}

	@Override
	protected void onPreExecute() {
		// The spinner shows only for the first page; later pages load without it.
		if (detail.page == 1) {
			detail.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			detail.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	@Override
	protected List doInBackground(String... params) {
		// The task params are not used; a null result is handled in onPostExecute.
		return new ShopApi(detail.context).getQuestionAnswers(detail.questionId, detail.page, detail.pageSize);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(List result) {
		detail.findViewById(R.id.loading).setVisibility(View.GONE);
		// Items are replaced only when reload is set and appended otherwise. reload is cleared
		// after onDataLoaded runs.
		if (detail.reload) {
			detail.items.clear();
		}

		if (result != null && result.size() > 0) {
			detail.items.addAll(result);
		}

		detail.adapter.notifyDataSetChanged();
		detail.onDataLoaded();
		detail.reload = false;
	}
}
