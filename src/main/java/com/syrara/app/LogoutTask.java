/*
 * Runs a logout request through ShopApi off the main thread while a progress dialog covers the
 * Act_User screen. Once a non-null status returns, the stored login_user preferences are wiped and
 * the screen closes, whatever the status says, and its content is shown as a toast.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class LogoutTask extends AsyncTask<String, Integer, StatusInfo> {
	final Act_User activity;

	LogoutTask(Act_User activity) {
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
		// Indeterminate and cancellable with the back key; the next line stops outside touches
		// from cancelling it.
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	protected StatusInfo requestInBackground(String... params) {
		return new ShopApi(activity.context).logout();
	}

	protected void showResult(StatusInfo result) {
		activity.progressDialog.dismiss();
		if (result != null) {
			try {
				SharedPreferences.Editor editor = activity.context
						.getSharedPreferences("login_user", Context.MODE_PRIVATE)
						.edit();
				// Runs for any non-null result, enabled or not; a null result only dismisses the
				// dialog.
				editor.clear();
				editor.commit();
				
				activity.finish();
			} catch (Exception e) {
			}
			
			Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();
		}
	}
}
