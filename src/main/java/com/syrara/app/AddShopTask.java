/*
 * Sends the entered text with the activity's pid to ShopApi.addToShop on a background thread. A
 * progress dialog runs from onPreExecute until showResult dismisses it. On success the task toasts
 * the server content and closes the activity. On failure it either toasts or redirects to login.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class AddShopTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_CaseAddShop activity;

	AddShopTask(Act_CaseAddShop activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		return request(params);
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
	 * params[0] is the trimmed text that AddShopClickListener passed to execute, and pid is read
	 * from the activity.
	 */
	protected StatusInfo request(String... params) {
		ShopApi _api = new ShopApi(activity.context);
		return _api.addToShop(activity.pid, params[0]);
	}

	protected void showResult(StatusInfo info) {
		activity.progressDialog.dismiss();
		// A null result only dismisses the dialog, and nothing else is shown.
		if (info != null) {
			if (info.isEnabled()) {
				try {
					Toast.makeText(activity.context, info.getContent() + "",
							Toast.LENGTH_LONG).show();
					activity.finish();
				} catch (Exception e) {
				}

			} else {
				// When lastCode is "16", the user is sent to login with lastErrMsg instead of
				// seeing a toast.
				if (ShopApi.lastCode.equals("16")) {
					activity.redirectToLogin(ShopApi.lastErrMsg);
				} else {
					Toast.makeText(activity.context, info.getContent() + "",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

}
