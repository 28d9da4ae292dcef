/*
 * Looks up the region for the city name given as the first execute argument and saves its name and
 * id through AppUtils.saveRegion. The status remark is JSON whose item field is itself a JSON
 * string holding regionname and regionid.
 */
package com.syrara.app;

import android.os.AsyncTask;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.util.AppUtils;

import org.json.JSONObject;

/**
 * 保存已定位地区信息任务。
 */
class RegionLoadTask extends AsyncTask<String, Void, StatusInfo> {
	
	/** 主页面 */
	final MainActivity activity;
	
	/**
	 * 构造器。
	 * @param act 主页面
	 */
	RegionLoadTask(MainActivity act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected StatusInfo doInBackground(String... params) {
		ShopApi api = new ShopApi(activity.context);
		// A city must be passed to execute, since params[0] is read unchecked.
		return api.getRegionName(params[0]);
	}

	@Override
	protected void onPostExecute(StatusInfo status) {
		// Parse errors or missing keys are swallowed, so the saved region stays as it was.
		try {
			if (status != null && status.isEnabled()) {
				JSONObject json = new JSONObject(status.getRemark());
				// item is read as a string and parsed a second time.
				JSONObject item = new JSONObject(json.getString("item"));
				AppUtils.saveRegion(activity.context, item.getString("regionname"), item.getString("regionid"));
			}
		} catch (Exception e) {}
		
	}
	
}
