/*
 * Fetches one page of comments for the activity's shop, product and filter in the background and
 * merges it into the activity's comment list. Only page 1 shows the loading view. A pending
 * refresh empties the list before the new page is appended.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class CommentLoadTask extends AsyncTask<String, Void, List> {

	final Act_Comment comment;

	CommentLoadTask(Act_Comment comment) {
		this.comment = comment;
	}

	@Override
	protected void onPreExecute() {
		if (comment.page == 1) {
			comment.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		} else {
			comment.findViewById(R.id.loading).setVisibility(View.GONE);
		}
	}

	@Override
	protected List doInBackground(String... params) {
		return new ShopApi(comment.context).getCommentList(
				comment.shopId, comment.productId, comment.filterValue,
				comment.page, comment.pageSize);
	}

	@Override
	protected void onPostExecute(List result) {
		comment.findViewById(R.id.loading).setVisibility(View.GONE);
		if (comment.refreshing) {
			comment.comments.clear();
		}
		// A null or empty page adds nothing, but the adapter is still notified and the pull state
		// updated.
		if (result != null && result.size() > 0) {
			comment.comments.addAll(result);
		}
		comment.commentAdapter.notifyDataSetChanged();
		comment.updatePullState();
		comment.refreshing = false;
	}
}
