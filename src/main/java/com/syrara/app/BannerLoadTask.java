/*
 * Loads banner ads from the shop API off the main thread and fills the main page's banner. The
 * status remark holds JSON with an items array. Each entry becomes a BannerInfo appended to the
 * page's bannerItems, and a non-empty list is handed to the banner view with auto-scroll resumed.
 */
package com.syrara.app;

import android.os.AsyncTask;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.BannerInfo;
import com.syrara.app.model.StatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播广告加载异步任务。
 */
class BannerLoadTask extends AsyncTask<String, Void, StatusInfo> {
	
	/** 主页面 */
	final MainActivity activity;
	
	/**
	 * 构造器。
	 * @param act 主页面
	 */
	BannerLoadTask(MainActivity act) {
		this.activity = act;
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected StatusInfo doInBackground(String... params) {
		ShopApi api = new ShopApi(activity.context);
		return api.getAdList();
	}

	@Override
	protected void onPostExecute(StatusInfo status) {
		// A null status or one that is not enabled leaves the banner untouched.
		if (status != null) {
			boolean enabled = status.isEnabled();
			// Any parse error or missing key is swallowed; entries added before it stay in
			// bannerItems, and the banner view is not updated.
			try {
				if (enabled) {
					JSONObject json = new JSONObject(status.getRemark());
					JSONArray items = json.getJSONArray("items");
					for (int i = 0; i < items.length(); i++) {
						BannerInfo item = new BannerInfo();
						JSONObject itemJson = items.getJSONObject(i);
						item.setName(itemJson.getString("title"));
						item.setAddress(itemJson.getString("linkurl"));
						// The image URL is kept through setPhone, as the title and link are kept
						// through setName and setAddress.
						item.setPhone(itemJson.getString("imageurl"));
						activity.bannerItems.add(item);
					}
					if (activity.bannerItems != null && activity.bannerItems.size() > 0) {
						activity.banner.setBitmapList(activity.bannerItems);
						// 3 * 1000 passes 3000 to resumeAutoScroll.
						activity.banner.resumeAutoScroll(3 * 1000);
					}
				}
			} catch (Exception e) {}
		}
	}
}
