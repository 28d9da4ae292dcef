/*
 * Submits the phone change through ShopApi.changeTel with params[0], params[1] and the sessionId
 * stored by ChangePhoneCodeTask, while a progress dialog is shown. On success it saves the number
 * as _usertel in the login_user preferences and closes the activity. Whenever a result arrives,
 * the server content is toasted.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class ChangePhoneSubmitTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_ChangePhone activity;

	ChangePhoneSubmitTask(Act_ChangePhone activity) {
		this.activity = activity;
	}

	/**
	 * Carries params[0] from the background request over to showResult on the main thread.
	 */
	private String phone = "";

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
		phone = params[0];
		ShopApi _api = new ShopApi(activity.context);
		return _api.changeTel(phone, params[1], activity.sessionId);
	}

	protected void showResult(StatusInfo info) {
		activity.progressDialog.dismiss();
		// A null result throws inside this try, and the catch tells the user.
		try {
			if (info.isEnabled()) {
				SharedPreferences settings = activity.context
						.getSharedPreferences("login_user", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("_usertel", phone);
				// commit writes synchronously, so the number is stored before the activity
				// finishes.
				editor.commit();
				activity.finish();
			}
			Toast.makeText(activity.context, info.getContent() + "",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppUtils.showLoadError(activity.context);
		}
	}
}
