/*
 * Fetches one month's analysis table, for params[0] and the activity's shopType, through
 * ShopApi.getDaily, then rebuilds reportRows and binds them to the list. The JSON remark supplies
 * "sid", stored as activity.reportId for the detail screen. It also supplies "report", whose items
 * are arrays of cell strings. The query button's visibility follows reportId.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.SimpleAdapter;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取月度分析表格数据的异步任务
 *
 */
class MonthAnalysisLoadTask extends AsyncTask<String, Void, StatusInfo> {

	private final Act_MonthAnalysis activity; // 宿主活动

	MonthAnalysisLoadTask(final Act_MonthAnalysis activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(final String... params) {
		final ShopApi api = new ShopApi(activity.context);
		// params[0] is the month string chosen in MonthSpinnerListener.
		return api.getDaily(params[0], activity.shopType);
	}

	@Override
	protected void onPostExecute(final StatusInfo result) {
		showAnalysis(result);
	}

	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	/**
	 * 显示某月、某项分析表格数据
	 */
	private void showAnalysis(final StatusInfo result) {

		activity.findViewById(R.id.loading).setVisibility(View.GONE);

		// Rows are cleared before parsing, so a null, disabled or unparsable result leaves
		// reportRows empty.
		activity.reportRows.clear();
		try {
			if (result != null && result.isEnabled()) {
				JSONArray reports = null;
				JSONArray cells = null;

				final JSONObject json = new JSONObject(result.getRemark());
				// "sid" is read first; if it is missing, parsing stops before any row is added and
				// reportId keeps its previous value.
				activity.reportId = json.getString("sid");

				// The cast assumes the remark's top level is a JSON object.
				final JSONTokener jsonTokener = new JSONTokener(
						result.getRemark());
				final JSONObject list = (JSONObject) jsonTokener.nextValue();

				reports = list.getJSONArray("report");
				for (int i = 0; i < reports.length(); i++) {
					// Cell j becomes key "tv"+(j+1), so a row ["a","b","c","d","e"] maps to tv1
					// through tv5. Only tv1 to tv4 are bound, so a fifth cell is kept but not
					// shown.
					cells = new JSONArray(reports.getString(i));

					final Map<String, String> map = new HashMap<String, String>();
					for (int j = 0; j < cells.length(); j++) {
						map.put("tv" + (j + 1), cells.getString(j));
					}
					activity.reportRows.add(map);
				}

				if (activity.reportRows.size() > 0) {
					activity.queryButton.setVisibility(View.VISIBLE);
				}

				// This check decides the final visibility. It depends only on reportId being
				// non-empty.
				if (!TextUtils.isEmpty(activity.reportId)) {
					activity.queryButton.setVisibility(View.VISIBLE);
				} else {
					activity.queryButton.setVisibility(View.GONE);
				}

				final SimpleAdapter adapter = new SimpleAdapter(
						activity.context,
						activity.reportRows,
						R.layout.item_customer,
						new String[] { "tv1", "tv2", "tv3", "tv4" },
						new int[] { R.id.tv_customername, R.id.tv_brandname,
								R.id.tv_typename, R.id.tv_price });
				// A new adapter is set after every successful parse.
				activity.listView.setAdapter(adapter);
			}
		} catch (final Exception e) {
			// ignored.
		}
		// The bound rows follow reportRows on every outcome, a failed load included.
		if (activity.listView.getAdapter() != null) {
			((SimpleAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
		}
	}

}
