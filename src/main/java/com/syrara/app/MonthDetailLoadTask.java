/*
 * Loads the detail report for activity.reportId and dailyType through ShopApi.getDailyReport and
 * shows its "report" field as HTML in the activity's webView. The loading view is shown in
 * onPreExecute and hidden for every result.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * 获取月度分析的异步任务
 *
 */
class MonthDetailLoadTask extends AsyncTask<String, Void, StatusInfo> {

	private final Act_MonthDetail activity; // 宿主活动

	MonthDetailLoadTask(final Act_MonthDetail activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(final String... params) {
		final ShopApi api = new ShopApi(activity.context);
		// reportId and dailyType come from the activity. params are not read.
		return api.getDailyReport(activity.reportId, activity.dailyType);
	}

	@Override
	protected void onPostExecute(final StatusInfo result) {
		showMonthDetail(result);
	}

	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	/**
	 * 显示月份分析的数据
	 */
	private void showMonthDetail(final StatusInfo result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE); // hide
																		// progress.
		if (result != null) {
			if (result.isEnabled()) {
				try {
					final JSONObject json = new JSONObject(result.getRemark());
					// With a null base URL, relative links in the report HTML resolve against
					// about:blank.
					activity.webView.loadDataWithBaseURL(null,
							json.getString("report"), "text/html", "utf-8", null);

				} catch (final Exception e) {
					// ignored.
				}
			} else {
				// A disabled result shows the server's text; a null result or a JSON error leaves
				// the web view unchanged.
				Toast.makeText(activity.context, "" + result.getContent(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
