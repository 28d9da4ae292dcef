/*
 * Fetches the signed-in user's profile in the background, saves it into the activity's preferences
 * and refreshes Act_User. A status titled 16 goes to showLoginRequired, other failures become a
 * toast, and every exception is dropped, leaving only the spinner hidden.
 */
package com.syrara.app;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class UserInfoLoadTask extends AsyncTask<String, Integer, StatusInfo> {

	final Act_User activity;

	UserInfoLoadTask(Act_User activity) {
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
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	protected StatusInfo requestInBackground(String... params) {
		return new ShopApi(activity.context).getUserInfo();
	}

	protected void showResult(StatusInfo result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		try {
			if (result != null) {
				if (result.isEnabled()) {
					// The remark is parsed as a JSON object; one missing key throws before commit,
					// so none of the nine values is saved.
					JSONObject json = new JSONObject(result.getRemark());
					SharedPreferences.Editor editor = activity.prefs.edit();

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
					editor.commit();
					
					// The avatar URL is read back from preferences after the commit, and loading
					// is skipped when it is empty.
					if (!TextUtils.isEmpty(activity.prefs.getString(
							"_headpic", "")))
						activity.loadAvatar(activity.prefs.getString(
								"_headpic", ""));

					activity.fillUserInfo();
				} else {
					// A null title throws here and is swallowed by the outer catch, so no message
					// appears.
					if (result.getTitle().equals("16")) {
						activity.showLoginRequired(result.getContent());
					} else {
						Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
