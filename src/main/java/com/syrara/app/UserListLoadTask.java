/*
 * Requests shop daily data filtered by the activity's level, user, price, serve and date settings,
 * turns each returned item into a CustomerInfo in dataList, and fills the header totals. The list
 * is emptied first and the adapter is notified last, whatever happens in between.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.model.CustomerInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListLoadTask extends AsyncTask<String, Integer, StatusInfo> {

	final Act_UserList activity;

	UserListLoadTask(Act_UserList activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	protected StatusInfo requestInBackground(String... params) {
		// The six filter fields are read when the request runs, on the background thread.
		return new ShopApi(activity.context).getShopDaily(
				activity.levelFilter, activity.userFilter,
				activity.priceFilter, activity.serveFilter,
				activity.beginTime, activity.endTime);
	}

	protected void showResult(StatusInfo result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		// Clearing before the try means any failure, including a null result reaching getTitle,
		// leaves the list empty on screen.
		activity.dataList.clear();
		try {
			// Title 16 hands the message to toastAndLogin and loads no data.
			if (result.getTitle().equals("16")) {
				activity.toastAndLogin(result.getContent());
			} else {
				if (result.isEnabled()) {
					JSONObject json = new JSONObject(result.getRemark());
					JSONArray items = json.getJSONArray("items");
					// A missing key in any item stops the loop; items already added stay, and the
					// header is not updated.
					for (int i = 0; i < items.length(); i++) {
						CustomerInfo item = new CustomerInfo();
						JSONObject obj = items.getJSONObject(i);

						// Fields map to CustomerInfo setters by position, not by meaning: cid to
						// plateNo, customername to vin, price to fuelType, and so on. Readers of
						// dataList must use the same mapping.
						item.setPlateNo(obj.getString("cid"));
						item.setVin(obj.getString("customername"));
						item.setFuelType(obj.getString("price"));
						item.setSeries(obj.getString("brandname"));
						item.setEngineNo(obj.getString("typename"));
						item.setModel(obj.getString("brandfullname"));
						
						item.setOwnerName(obj.getString("sid"));
						activity.dataList.add(item);
					}
					
					((TextView) activity.headerView.findViewById(R.id.tv_title)).setText("总计");
					((TextView) activity.headerView.findViewById(R.id.tv_amounttotal)).setText(json.getString("count") + "人");
					((TextView) activity.headerView.findViewById(R.id.tv_carnums)).setText("￥" + json.getString("amounttotal"));
				}
			}
		} catch (Exception e) {
		}
		activity.listAdapter.notifyDataSetChanged();
	}
}
