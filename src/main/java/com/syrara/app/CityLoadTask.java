/*
 * Fetches the city list through ShopApi.getCityList while the loading view is shown. On success it
 * caches the remark JSON under _json_city in the activity's sysPrefs, then passes the same JSON to
 * loadCities. On failure it toasts the server content.
 */
package com.syrara.app;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class CityLoadTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_City activity;

	CityLoadTask(Act_City activity) {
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
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	protected StatusInfo request(String... params) {
		ShopApi _api = new ShopApi(activity.context);
		return _api.getCityList();
	}

	protected void showResult(StatusInfo info) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		// A null result only hides the loading view.
		if (info != null) {
			if (info.isEnabled()) {
				SharedPreferences.Editor edit = activity.sysPrefs.edit();
				edit.putString("_json_city", info.getRemark());
				// The JSON is cached before rendering, so the stored copy is written even if
				// loadCities then fails.
				edit.commit();
				activity.loadCities(info.getRemark());
			} else {
				Toast.makeText(activity.context, info.getContent() + "",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
