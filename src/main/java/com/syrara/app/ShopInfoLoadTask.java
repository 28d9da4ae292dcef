/*
 * Loads the merchant's shop record through ShopApi in the background and, when the response says a
 * shop exists, copies its fields into Act_ShopInfo and its edit boxes. The response remark is a
 * JSON object whose item field is itself a JSON string, parsed a second time. Coordinates, city
 * and district land in static fields that ShopInfoSubmitTask reads.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class ShopInfoLoadTask extends AsyncTask<String, Integer, StatusInfo> {
	final Act_ShopInfo activity;

	ShopInfoLoadTask(Act_ShopInfo activity) {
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
		return new ShopApi(activity.context).getShopInfo();
	}

	protected void showResult(StatusInfo result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		if (result != null) {
			try {
				// A disabled result, a hasshop of false, or a JSON error changes nothing beyond
				// hiding the spinner, except that an error midway keeps the fields already
				// assigned.
				if (result.isEnabled()) {
					JSONObject json = new JSONObject(result.getRemark());
					if (json.getBoolean("hasshop") == true) {
						JSONObject item = new JSONObject(json.getString("item"));

						// The shop id goes into shopId, which ShopInfoSubmitTask sends as
						// the first argument to applyShop.
						activity.shopId = item.getString("shopid");
						activity.shopName = item.getString("shopname");
						activity.shopImageUrl = item.getString("shoppic");
						activity.shopTel = item.getString("shoptel");
						activity.shopDesc = item.getString("shopdesc");
						activity.businessHours = item.getString("shoptime");
						
						// city, latitude and longitude are static on Act_ShopInfo, so every
						// instance shares them. ShopInfoSubmitTask reads the coordinates from
						// here.
						Act_ShopInfo.city = item.getString("regionname");
						Act_ShopInfo.latitude = item.getString("lat");
						Act_ShopInfo.longitude = item.getString("lng");
						((TextView) activity.findViewById(R.id.tv_latlon))
								.setText(Act_ShopInfo.latitude + ","
										+ Act_ShopInfo.longitude);
						((TextView) activity.findViewById(R.id.tv_city))
								.setText(item.getString("regionname"));
						// district takes the region id, while city above takes the region name.
						Act_ShopInfo.district = item.getString("regionid");
						activity.shopAddress = item.getString("shopaddr");
					
						activity.shopImage.setVisibility(View.VISIBLE);
						// Two image keys differ: shoppic is kept in shopImageUrl, while shoppicurl
						// is what gets loaded into the view.
						activity.loadShopImage(item.getString("shoppicurl"));
						
						activity.shopAddressEdit.setText(activity.shopAddress);
						// The description is cleared and locked, leaving only a hint, so it cannot
						// be edited on this screen.
						activity.shopDescEdit.setText("");
						activity.shopDescEdit.setHint("此处内容修改请到http://www.shopsite.example进行操作");
						activity.shopDescEdit.setEnabled(false);
						activity.shopNameEdit.setText(activity.shopName);
						activity.shopTelEdit.setText(activity.shopTel);
						activity.shopTimeEdit.setText(activity.businessHours);
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
