/*
 * Loads the region list for ListSelectPopup's "city" type off the main thread. onPreExecute shows
 * the loading view, and doInBackground asks ShopApi for the regions of AppUtils.getRegionId.
 * onPostExecute hides the loading view and, unless the result is null, sets a CityItemAdapter on
 * the popup's list.
 */
package com.syrara.app.dialog;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.R;
import com.syrara.app.api.ShopApi;
import com.syrara.app.adapter.CityItemAdapter;
import com.syrara.app.model.NameValuePair;
import com.syrara.app.util.AppUtils;

import java.util.List;

class LoadItemsTask extends AsyncTask<String,String,List<NameValuePair>> {
	final ListSelectPopup popup;
	
	LoadItemsTask(ListSelectPopup popup){
		this.popup = popup;
	}
	
	protected List<NameValuePair> loadItems(String... urls) {
		return new ShopApi(popup.context).getRegions(AppUtils.getRegionId(popup.context));
	}

	/** 列出所有城市名称 */
	protected void showItems(List<NameValuePair> dataList) {
		popup.contentView.findViewById(R.id.loading).setVisibility(View.GONE);
		// A null result leaves the list without an adapter, and the loading view is already
		// hidden.
		if (dataList == null) {
			return;
		}
		CityItemAdapter adapter = new CityItemAdapter(popup.context, dataList);
		popup.listView.setAdapter(adapter);
	}

	@Override
	protected List<NameValuePair> doInBackground(String... params) {
		return loadItems(params);
	}

	@Override
	protected void onPostExecute(List<NameValuePair> result) {
		showItems(result);
	}

	@Override
	protected void onPreExecute() {
		popup.contentView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}
}
