/*
 * Submits the shop form through ShopApi.applyShop on a background thread, under a progress dialog
 * that back can cancel. The call mixes the caller's seven strings with the activity's shopId and
 * shopType and the static latitude and longitude. On the UI thread it closes the dialog, leaves
 * the screen on success, and toasts the server message.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class ShopInfoSubmitTask extends AsyncTask<String, Integer, StatusInfo> {
	final Act_ShopInfo activity;

	ShopInfoSubmitTask(Act_ShopInfo activity) {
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
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * params must hold at least seven values: indexes 0 to 5 go before the shop type and coordinates,
	 * and index 6 goes last.
	 */
	protected StatusInfo requestInBackground(String... params) {
		// latitude and longitude are static on Act_ShopInfo, so the request sends whatever values
		// were last stored there.
		return new ShopApi(activity.context).applyShop(activity.shopId,
				params[0], params[1], params[2], params[3], params[4],
				params[5], activity.shopType, Act_ShopInfo.latitude,
				Act_ShopInfo.longitude, params[6]);
	}

	protected void showResult(StatusInfo result) {
		// The dialog is dismissed first, so it closes even on a null result or an exception.
		activity.progressDialog.dismiss();
		try {
			if (result != null) {
				// status must be non-null here. A null status throws inside the try, so neither
				// finish nor the toast runs.
				if (result.isEnabled()) {
					// Status "2" only closes this screen. Any other status opens Act_ShopAuth
					// first.
					if (!activity.status.equals("2")) {
						activity.startActivity(new Intent(activity.context,
								Act_ShopAuth.class));
					}
					activity.finish();
				}
				// The server message is shown whether or not the request succeeded.
				Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
		}
	}
}
