/*
 * Loads one page of shops using the activity's current filters (city, keyword, region, distance,
 * sort order, refit shop id) plus pageIndex and pageSize. The full loading view appears only for
 * page 1. A pending refresh clears the old list before the new page is appended.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class ShopListLoadTask extends AsyncTask {

	ShopListLoadTask(Act_Shop activity) {
		this.activity = activity;
	}

  /**
   * @category 读取商户
   *
   * */
	protected List loadShopList(String... params) {
		return new ShopApi(activity.context).getShopList(activity.cityId, activity.keyword, activity.regionId, activity.distanceRange,
        activity.sortBy, activity.refitShopId, activity.pageIndex, activity.pageSize);
	}

  /**
   * @category 商店加载完成
   *
   * */
	protected void onShopListLoaded(List list) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		if (activity.isRefreshing) {
      activity.shopList.clear();
		}
		if (list != null && list.size() > 0) {
      activity.shopList.addAll(list);
		}
    // The adapter is notified even when the page was empty, so a refresh with no matches shows an
    // empty list. isRefreshing is cleared only after refreshLoadState.
    activity.shopAdapter.notifyDataSetChanged();
    activity.refreshLoadState();
    activity.isRefreshing = false;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadShopList((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onShopListLoaded((List) result);
	}

	@Override
	protected void onPreExecute() {
    if (activity.pageIndex == 1) {
      activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    } else {
      activity.findViewById(R.id.loading).setVisibility(View.GONE);
    }
	}

  private final Act_Shop activity;
}
