/*
 * Loads one page of shop orders for Act_OrderList in the background and merges it into the list.
 * The page number and page size come from the activity. When its refreshing flag is set the old
 * items are cleared first; otherwise the page is appended. The flag is reset at the end.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class OrderListLoadTask extends AsyncTask<String, Integer, List> {
    final Act_OrderList activity;

    OrderListLoadTask(Act_OrderList activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(String... params) {
        return loadOrders(params);
    }

    protected List loadOrders(String... params) {
        ShopApi api = new ShopApi(activity.context);
        return api.getShopOrders(activity.page, activity.pageSize);
    }

    protected void onPostExecute(List result) {
        showOrders(result);
    }

    protected void showOrders(List result) {

        activity.findViewById(R.id.loading).setVisibility(View.GONE);

        // ShopApi.lastCode is static state left by the previous call. A "16" triggers the login
        // redirect, yet the list update below still runs.
        if (ShopApi.lastCode.equals("16")) {
            activity.redirectToLogin(ShopApi.lastErrMsg);
        }

        if (activity.refreshing) {
            activity.items.clear();
        }

        if (result != null && result.size() > 0) {
            activity.items.addAll(result);
        }

        activity.adapter.notifyDataSetChanged();
        activity.updatePaging();

        activity.refreshing = false;
    }

    @Override
    protected void onPreExecute() {
        // The full-screen loader appears only for page 1, so loading further pages does not cover
        // the list already shown.
        if (activity.page == 1) {
            activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
