/*
 * Fetches update info through ShopApi.getSoftUpdate on a background thread. It then either passes
 * the parsed fields to SplashActivity.checkUpdate, or marks the splash as launched and posts its
 * delayTask to the handler.
 */
package com.syrara.app;

import android.os.AsyncTask;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * AppVersion解析异步任务。
 */
class SplashVersionCheckTask extends AsyncTask<String, Void, StatusInfo> {

	/** 启动页 */
	final SplashActivity activity;

	/**
	 * 构造器。
	 * @param act 启动页
	 */
	SplashVersionCheckTask(SplashActivity act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected StatusInfo doInBackground(String... params) {
		ShopApi api = new ShopApi(activity.context);
		return api.getSoftUpdate();
	}

	@Override
	protected void onPostExecute(StatusInfo status) {
		try {
			if (status != null && status.isEnabled()) {
				// The remark must be JSON with description, versionCode, version, url and
				// forceUpdate. A missing or mistyped key skips checkUpdate, and a failed or
				// incomplete reply starts the splash countdown, which opens MainActivity.
				JSONObject json = new JSONObject(status.getRemark());
				activity.checkUpdate(json.getString("description"),
					json.getInt("versionCode"),
					json.getString("version"),
					json.getString("url"),
					json.getBoolean("forceUpdate"));
				// Returning here skips the launch step below, so after a parsed reply the next
				// step rests with checkUpdate.
				return;
			}
		} catch (Exception e) {}
		// Also reached when checkUpdate itself throws, since that exception lands in the same
		// catch.
		activity.launched = true;
		activity.handler.post(activity.delayTask);
	}
}
