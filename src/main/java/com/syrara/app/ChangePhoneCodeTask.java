/*
 * Requests an SMS code for params[0] through ShopApi.sendSmsCode while a progress dialog is shown.
 * On success it starts the countdown on the activity's handler and disables the send button. It
 * also stores the returned sid as sessionId, which ChangePhoneSubmitTask later sends.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class ChangePhoneCodeTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_ChangePhone activity;

	ChangePhoneCodeTask(Act_ChangePhone activity) {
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
		return _api.sendSmsCode(params[0]);
	}

	protected void showResult(StatusInfo info) {
		activity.progressDialog.dismiss();
		try {
			// A null result throws at isEnabled and falls to the catch, which shows the load
			// error.
			if (info.isEnabled()) {
				// The first tick comes one second later, and ChangePhoneCountdownRunnable then
				// reposts itself until the shared counter reaches zero.
				activity.mHandler.postDelayed(activity.countdownRunnable, 1000);
				activity.sendCodeButton.setClickable(false);
				// If parsing fails, the countdown still runs, but no sessionId is stored and the
				// user is told.
				JSONObject jobj = new JSONObject(info.getRemark());
				activity.sessionId = jobj.getString("sid");
			}
			Toast.makeText(activity.context, info.getContent() + "",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppUtils.showLoadError(activity.context);
		}
	}
}
