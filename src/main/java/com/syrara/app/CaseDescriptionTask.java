/*
 * Fetches the product for the activity's pid through ShopApi.getStandardProduct while the loading
 * view is shown. On success the remark is parsed as JSON, then its productdesc string is parsed as
 * JSON again. Its fulldescription HTML is then loaded into the activity's webView.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class CaseDescriptionTask extends AsyncTask<String, Void, StatusInfo> {
	final Act_CaseDetail activity;

	CaseDescriptionTask(Act_CaseDetail activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		showDescription(result);
	}

	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	protected StatusInfo request(String... params) {
		ShopApi _api = new ShopApi(activity.context);
		return _api.getStandardProduct(activity.pid);
	}

	protected void showDescription(StatusInfo info) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		if (info != null) {
			if (info.isEnabled()) {
				try {
					// A missing key or malformed JSON at either level lands in the empty catch,
					// which leaves the webView unchanged.
					JSONObject jobj = new JSONObject(info.getRemark());
					JSONObject detail = new JSONObject(
							jobj.getString("productdesc"));
					String fulldesc = detail.getString("fulldescription");
					// With a null base URL the content loads as about:blank, so relative links in
					// the HTML have no base to resolve against.
					activity.webView.loadDataWithBaseURL(null, fulldesc,
							"text/html", "utf-8", null);
				} catch (Exception e) {
				}

			} else {
				Toast.makeText(activity.context, info.getContent() + "",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
