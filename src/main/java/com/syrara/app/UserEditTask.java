/*
 * Sends edited profile fields to ShopApi.modifyUserInfo off the main thread behind a progress
 * dialog. On success it switches the Act_User form back to read-only, shows the server message,
 * stores the returned user record in login_user preferences and refills the screen; on failure
 * only the message is shown.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class UserEditTask extends AsyncTask<String, Integer, StatusInfo> {
	final Act_User activity;

	UserEditTask(Act_User activity) {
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

	protected StatusInfo requestInBackground(String... params) {
		// Callers must pass at least three strings; they go to modifyUserInfo in the given order.
		return new ShopApi(activity.context).modifyUserInfo(params[0],
				params[1], params[2]);
	}

	protected void showResult(StatusInfo result) {
		// A null result only closes the dialog; nothing else changes.
		activity.progressDialog.dismiss();
		if (result != null) {
			if (result.isEnabled()) {
				try {
					// These view changes run before the JSON is parsed, so they stay even if
					// storing the profile fails below.
					activity.setOkText("编辑");
					activity.alipayAccountEdit.setEnabled(false);
					activity.alipayAccountEdit.refreshClearIcon();
					activity.realNameEdit.setEnabled(false);
					activity.realNameEdit.refreshClearIcon();
					activity.nicknameEdit.setEnabled(false);
					activity.nicknameEdit.refreshClearIcon();
					// The exit button becomes visible once the form is read-only.
					activity.findViewById(R.id.btn_exit).setVisibility(
							View.VISIBLE);
					
					Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();

					// Unlike UserInfoLoadTask, this also stores _accountname. Any missing key
					// skips the whole commit, so the stored values stay as they were, and the user
					// is told.
					JSONObject json = new JSONObject(result.getRemark());
					SharedPreferences.Editor editor = activity.context
							.getSharedPreferences("login_user", Context.MODE_PRIVATE)
							.edit();

					editor.putString("_userid", json.getString("userid"));
					editor.putString("_username",
							json.getString("username"));
					editor.putString("_usertel", json.getString("usertel"));
					editor.putString("_nickname",
							json.getString("nickname"));
					editor.putString("_token", json.getString("token"));
					editor.putString("_headpic", json.getString("headpic"));
					editor.putString("_integral", json.getString("integral"));
					editor.putString("_activeamount", json.getString("activeamount"));
					editor.putString("_account", json.getString("account"));
					editor.putString("_accountname",
							json.getString("accountname"));
					editor.commit();

					activity.fillUserInfo();
				} catch (Exception e) {
					// The success toast has already shown by this point, so a parse error adds a
					// load-error notice on top of it.
					AppUtils.showLoadError(activity.context);
				}
			} else {
				Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
