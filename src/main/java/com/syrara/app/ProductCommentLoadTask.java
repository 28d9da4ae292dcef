/*
 * Fetches up to ten comments for the product shown in Act_ProductDetail, using the shopId that
 * ProductDetailLoadTask sets before starting this task. The comment section stays hidden while
 * loading and is shown only when at least one comment arrives.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class ProductCommentLoadTask extends AsyncTask<String, Integer, List> {
    final Act_ProductDetail activity;

    ProductCommentLoadTask(Act_ProductDetail activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(String... params) {
        return loadComments(params);
    }

    protected List loadComments(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        // Requests page 1 with size 10, and passes the third argument as an empty string.
        return api.getCommentList(this.activity.shopId, this.activity.productId, "", 1, 10);
    }

    protected void onPostExecute(List result) {
        showComments(result);
    }

    protected void showComments(List result) {
        // The list is cleared before adding, so a reload replaces the comments rather than
        // appending. The adapter is notified in both branches.
        this.activity.comments.clear();

        if (result == null || result.size() <= 0) {
            this.activity.findViewById(R.id.ll_comment).setVisibility(View.GONE);
        } else {
            this.activity.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
            this.activity.comments.addAll(result);
        }

        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreExecute() {
        this.activity.findViewById(R.id.ll_comment).setVisibility(View.GONE);
    }
}
