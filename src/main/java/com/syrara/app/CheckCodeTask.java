/*
 * Submits the entered code for the activity's orderNo to ShopApi.completeService while a progress
 * dialog is shown. On success it sets the static Act_OrderDetail.needReload flag, toasts the
 * server content and closes the screen. On failure it either toasts or hands over to login.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class CheckCodeTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_CheckCode activity;

	CheckCodeTask(Act_CheckCode activity) {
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
		// params[0] is the trimmed code passed in by CheckCodeClickListener.
		return _api.completeService(activity.orderNo, params[0]);
	}

	protected void showResult(StatusInfo info) {
		activity.progressDialog.dismiss();
		// A null result only dismisses the dialog.
		if (info != null) {
			if (info.isEnabled()) {
				try {
					// The flag is static, so it stays set after this activity finishes.
					Act_OrderDetail.needReload = true;
					Toast.makeText(activity.context, info.getContent() + "",
							Toast.LENGTH_LONG).show();
					activity.finish();
				} catch (Exception e) {
				}

			} else {
				// When lastCode is "16", the message is shown and the user goes to login with
				// lastErrMsg.
				if (ShopApi.lastCode.equals("16")) {
					activity.showMessageAndLogin(ShopApi.lastErrMsg);
				} else {
					Toast.makeText(activity.context, info.getContent() + "",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}
}
