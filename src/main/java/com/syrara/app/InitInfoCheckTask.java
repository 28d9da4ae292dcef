/*
 * First step of SplashActivity start-up. It fetches init info with ShopApi.getInitInfos in the
 * background. On success it chains to SplashVersionCheckTask; otherwise it sets launched and posts
 * delayTask on the activity's handler.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * 初始化信息检查任务，成功后检查版本更新。
 */
class InitInfoCheckTask extends AsyncTask<String, Void, StatusInfo> {

	/** 启动页 */
	final SplashActivity activity;

	/**
	 * 构造器。
	 * @param act 启动页
	 */
	InitInfoCheckTask(SplashActivity act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected StatusInfo doInBackground(String... params) {
		ShopApi api = new ShopApi(activity.context);
		return api.getInitInfos();
	}

	@Override
	protected void onPostExecute(StatusInfo status) {
		if (status != null) {
			// The version check runs only when the init info is enabled. A disabled status shows
			// its content, and a null status shows a network message; both then start the splash
			// countdown, which opens MainActivity.
			if (status.isEnabled()) {
				// 执行版本检查
				new SplashVersionCheckTask(activity).execute();
				// The return skips setting launched and posting delayTask in this task.
				return;
			} else {
				// Appending "" turns a null content into the text "null".
				Toast.makeText(activity.context, status.getContent() + "", Toast.LENGTH_LONG).show();
			}
		} else {
			// A null status means the request gave no result, so a generic load-error message is
			// shown.
			AppUtils.showLoadError(activity.context);
		}
		// launched is set before delayTask is posted, so the posted task sees it when it runs.
		activity.launched = true;
		activity.handler.post(activity.delayTask);
	}
}
