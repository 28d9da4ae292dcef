/*
 * Uploads the user's avatar bytes with the "profile" type while a progress dialog is shown, then
 * reports the outcome on the user screen. doInBackground and onPostExecute delegate to
 * requestInBackground and showResult. The activity must have avatarBytes and avatarBitmap set
 * before execute.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class AvatarUploadTask extends AsyncTask<String, Integer, StatusInfo> {
	final Act_User activity;

	AvatarUploadTask(Act_User activity) {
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
		// A touch outside does not close the dialog, while the back key can, because show was
		// passed cancelable true.
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	protected StatusInfo requestInBackground(String... params) {
		return new ShopApi(activity.context).uploadImage(activity.avatarBytes,
				"profile");
	}

	/**
	 * On success the new avatar bitmap is shown first, then the returned "url" is saved as
	 * _headpic. If "url" is missing, the bitmap stays but the preferences are left unchanged.
	 */
	protected void showResult(StatusInfo result) {
		activity.progressDialog.dismiss();
		try {
			if (result != null) {
				if (result.isEnabled()) {
					activity.avatarImage
							.setImageBitmap(activity.avatarBitmap);
					JSONObject json = new JSONObject(result.getRemark());
					SharedPreferences.Editor editor = activity.context.getSharedPreferences("login_user", Context.MODE_PRIVATE)
							.edit();
					editor.putString("_headpic", json.getString("url"));
					// commit writes synchronously, so the value is stored before this method
					// returns.
					editor.commit();
				}
				else {
					// On failure the server message is toasted; a null result only dismisses the
					// dialog, and any exception, such as unparsable remark JSON, is ignored.
					Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
		}
	}
}
