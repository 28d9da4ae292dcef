/*
 * Fetches comments for activity.shopId and swaps them into activity.comments, which commentAdapter
 * displays. The comment section is hidden while loading and shown again only when at least one
 * comment arrives.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class ShopCommentsLoadTask extends AsyncTask<String, Void, List> {
  final Act_ShopDetail activity;

  ShopCommentsLoadTask(final Act_ShopDetail activity) {
    this.activity = activity;
  }

  @Override
  protected List doInBackground(String... params) {
    return requestComments(params);
  }
  protected List requestComments(String... params) {
    ShopApi shopApi = new ShopApi(activity.context);
    List comments = shopApi.getCommentList(
        activity.shopId, "", "", 1, 10);
    return comments;
  }

  @Override
  protected void onPostExecute(List result) {
    showComments(result);
  }

  protected void showComments(List result) {
    // The list is cleared first, so a reload replaces the old entries instead of appending to
    // them. A null or empty result leaves the list empty and the section hidden.
    activity.comments.clear();
    if (result != null && !result.isEmpty()) {
      activity.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
      activity.comments.addAll(result);
    }else{
      activity.findViewById(R.id.ll_comment).setVisibility(View.GONE);
    }
    // The adapter is notified in both branches, because the list may have been cleared even when
    // nothing was added.
    activity.commentAdapter.notifyDataSetChanged();
  }
  @Override
  protected void onPreExecute() {
    activity.findViewById(R.id.ll_comment).setVisibility(View.GONE);
  }
}
