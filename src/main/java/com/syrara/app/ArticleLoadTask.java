/*
 * Fetches one page of articles for the activity's category off the main thread and merges it into
 * the activity's shared list. The full-screen loading view appears only for page 1. On return, a
 * pending refresh first empties the list, then the page is appended and the pull state is ended.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class ArticleLoadTask extends AsyncTask<String, Void, List> {

	final Act_ArticleList activity;

	ArticleLoadTask(Act_ArticleList activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.page == 1) {
			activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	@Override
	protected List doInBackground(String... params) {
		return new ShopApi(activity.context).getArticleList(activity.categoryId, activity.page,
				activity.pageSize);
	}

	@Override
	protected void onPostExecute(List result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		// The list is cleared only once the new page has arrived, so old rows stay visible during
		// a refresh.
		if (activity.refreshing) {
			activity.articles.clear();
		}
		if (result != null && result.size() > 0) {
			activity.articles.addAll(result);
		}
		activity.articleAdapter.notifyDataSetChanged();
		activity.stopLoading();
		activity.refreshing = false;
	}
}
