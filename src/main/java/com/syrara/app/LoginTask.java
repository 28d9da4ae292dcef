/*
 * Logs in through ShopApi.login on a background thread. On success it copies the user profile from
 * the result's JSON remark into the "login_user" shared preferences. onPreExecute shows a progress
 * dialog kept on Act_Login, which handleLoginResult dismisses. After saving, it passes the user id
 * to activity.showMessage, sets YycApplication.loginResult to 1 when loginClass is non-empty, and
 * closes the screen.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * 登录验证的异步任务
 */
class LoginTask extends AsyncTask<String, Void, StatusInfo> {

	private final Act_Login activity; // 宿主活动

	LoginTask(final Act_Login activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(final String... params) {
		final ShopApi api = new ShopApi(activity.context);
		// params[0] and params[1] are forwarded in order to login.
		return api.login(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(final StatusInfo result) {
		handleLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示登录获取到的结果
	 */
	private void handleLoginResult(final StatusInfo result) {
		activity.progressDialog.dismiss();
		if (result != null) {
			if (result.isEnabled()) {

				try {
					// Remark must be a JSON object holding every key read below. A missing key
					// throws before commit, so nothing is saved, the screen stays open and the user
					// is told.
					final JSONObject json = new JSONObject(result.getRemark());

					// Each value is stored under its JSON key with an underscore prefix; for
					// example, "userid" is stored as "_userid".
					final SharedPreferences.Editor editor = activity.context
							.getSharedPreferences("login_user",
									Context.MODE_PRIVATE).edit();
					editor.putString("_userid",
							json.getString("userid"));
					editor.putString("_username",
							json.getString("username"));
					editor.putString("_usertel",
							json.getString("usertel"));
					editor.putString("_nickname",
							json.getString("nickname"));
					editor.putString("_token",
							json.getString("token"));
					editor.putString("_headpic",
							json.getString("headpic"));
					editor.putString("_integral",
							json.getString("integral"));
					editor.putString("_activeamount",
							json.getString("activeamount"));
					editor.putString("_account",
							json.getString("account"));
					editor.putString("_shopid",
							json.getString("shopid"));
					editor.putString("_accountname",
							json.getString("accountname"));
					editor.putString("_account",
							json.getString("account"));
					editor.putString("_carlist",
							json.getString("carlist"));
					// commit writes synchronously, so the values are on disk before finish runs.
					editor.commit();
					// A failure in showMessage is swallowed, so it cannot stop loginResult from
					// being set or the screen from closing.
					try {
						activity.showMessage(json.getString("userid"));
					} catch (final Exception e) {
						// ignored.
					}

					// loginClass must be non-null here. A null value throws into the outer catch,
					// which shows the load error after the profile has already been committed.
					if (!activity.loginClass.equals("")) {
						YycApplication.loginResult = 1;
					}
					activity.finish();
				} catch (final Exception e) {
					// Any JSON or preference error ends here and shows AppUtils' load error
					// instead of the server text.
					AppUtils.showLoadError(activity.context);
				}
			} else {
				Toast.makeText(activity.context, "" + result.getContent(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
