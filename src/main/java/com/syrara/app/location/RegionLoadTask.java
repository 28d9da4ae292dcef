/*
 * Looks up the region for a city name through ShopApi off the UI thread. Back on the UI thread, it
 * shows the region name on MainActivity.btnLbs and saves the name and id with AppUtils.saveRegion.
 */
package com.syrara.app.location;

import android.os.AsyncTask;

import com.syrara.app.MainActivity;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.util.AppUtils;

import org.json.JSONObject;

class RegionLoadTask extends AsyncTask<String, Void, StatusInfo> {
	final LocationHelper lbs;

	RegionLoadTask(LocationHelper lbs) {
		this.lbs = lbs;
	}

	protected StatusInfo requestRegion(String... query) {
		// Only the first argument is used.
		return new ShopApi(lbs.context).getRegionName(query[0]);
	}

	protected void applyRegion(StatusInfo info) {
		// Any missing member or parse error skips the rest, so no region is saved and the next
		// fix's check of getRegionName starts another lookup.
		try {
			if (null != info && info.isEnabled()) {
				JSONObject remarkJson = new JSONObject(info.getRemark());
				// The item member holds a JSON object as a string, so it is parsed a second time.
				remarkJson = new JSONObject(remarkJson.getString("item"));
				if (null != MainActivity.btnLbs)
					MainActivity.btnLbs.setText("  "
							+ remarkJson.getString("regionname"));
				AppUtils.saveRegion(lbs.context,
						remarkJson.getString("regionname"),
						remarkJson.getString("regionid"));
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		return this.requestRegion(params);
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		this.applyRegion(result);
	}
}
