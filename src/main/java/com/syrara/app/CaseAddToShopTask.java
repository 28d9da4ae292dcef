/*
 * Adds the case shown in Act_CaseDetail, identified by its pid, through ShopApi.addToShop, while a
 * progress dialog that ignores outside touches is shown. doInBackground and onPostExecute delegate
 * to request and showResult. Success toasts the server message and closes the detail screen.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * Calls the same addToShop endpoint as AddShopTask, with a fixed value of "0".
 */
class CaseAddToShopTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_CaseDetail activity;

	CaseAddToShopTask(Act_CaseDetail activity) {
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

	protected StatusInfo request(String... params) {
		ShopApi _api = new ShopApi(activity.context);
		// The second argument is always "0" here.
		return _api.addToShop(activity.pid, "0");
	}

	protected void showResult(StatusInfo info) {
		// A null result only closes the dialog.
		activity.progressDialog.dismiss();
		if (info != null) {
			if (info.isEnabled()) {
				try {
					Toast.makeText(activity.context, info.getContent() + "",
							Toast.LENGTH_LONG).show();
					// finish runs after the toast is queued, so the message still appears once the
					// screen closes.
					activity.finish();
				} catch (Exception e) {
				}

			} else {
				// When lastCode is "16", the user goes to login with lastErrMsg instead of
				// seeing a toast.
				if (ShopApi.lastCode.equals("16")) {
					// lastErrMsg is read statically from ShopApi rather than from info.
					activity.redirectToLogin(ShopApi.lastErrMsg);
				} else {
					Toast.makeText(activity.context, info.getContent() + "",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}
}
