/*
 * Sends params[0] and params[1] to ShopApi.changePassword while a progress dialog is shown. On
 * success it closes the activity, and in either case it toasts the server content.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class ChangePwdTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_ChangePwd activity;

	ChangePwdTask(Act_ChangePwd activity) {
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
		// The dialog can be cancelled, but not by a touch outside it.
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	protected StatusInfo request(String... params) {
		ShopApi _api = new ShopApi(activity.context);
		return _api.changePassword(params[0], params[1]);
	}

	protected void showResult(StatusInfo info) {
		activity.progressDialog.dismiss();
		// A null result throws at isEnabled, and the empty catch leaves only the dialog dismissed.
		try {
			if (info.isEnabled()) {
				activity.finish();
			}
			Toast.makeText(activity.context, info.getContent() + "",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
}
