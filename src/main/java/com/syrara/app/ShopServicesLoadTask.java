/*
 * Fetches products for activity.shopId with the arguments 1 and 5 and appends them to
 * activity.products, which productAdapter displays. The services section is revealed only when at
 * least one product arrives.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class ShopServicesLoadTask extends AsyncTask<String, Void, List> {
    final Act_ShopDetail activity;

    ShopServicesLoadTask(final Act_ShopDetail activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(String... params) {
        return requestServices(params);
    }

    @Override
    protected void onPreExecute() {
        // NOP
    }

    protected List requestServices(String... params) {
        ShopApi shopApi = new ShopApi(activity.context);
        List products = shopApi.getProductList(activity.shopId, 1, 5);
        return products;
    }

    @Override
    protected void onPostExecute(List result) {
        showServices(result);
    }

    protected void showServices(List result) {
        if (result != null && !result.isEmpty()) {
            // Entries are appended without clearing, so running this task twice adds the products
            // twice. ShopCommentsLoadTask clears its list first.
            activity.products.addAll(result);
            activity.findViewById(R.id.ll_services).setVisibility(View.VISIBLE);
        }
        // The adapter is notified even when nothing was added.
        activity.productAdapter.notifyDataSetChanged();
    }
}
