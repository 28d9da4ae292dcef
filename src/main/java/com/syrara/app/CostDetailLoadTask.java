/*
 * Loads the selected month's cost record and fills the edit screen from it. If the remark JSON has
 * a non-empty "cid", the record is shown read-only with its totals and both item lists, and
 * loadSavedCosts then runs. An empty cid switches to default rows in edit mode, under the save
 * label. A failed status titled "16" sends the user to the login prompt.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.CostInfo;
import com.syrara.app.model.StatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;

// 加载成本信息任务
class CostDetailLoadTask extends AsyncTask<String, Void, StatusInfo> {

	final Act_CostEdit activity;

	CostDetailLoadTask(Act_CostEdit activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		return new ShopApi(activity.context)
				.getShopCost(activity.selectedMonth);
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		activity.findViewById(R.id.loading).setVisibility(View.GONE);
		try {
			if (result == null) {
				return;
			}
			if (result.isEnabled()) {
				// Both lists are emptied before parsing so that a reload does not add the same
				// rows again.
				activity.fixedCostItems.clear();
				activity.materialCostItems.clear();
				// getString and getJSONArray throw on a missing key. The catch below then tells the
				// user, and the lists may be left half filled.
				JSONObject jsonObject = new JSONObject(result.getRemark());
				if (!TextUtils.isEmpty(jsonObject.getString("cid"))) {
					// The label set here is what CostSaveClickListener tests. Any label other than
					// the save label makes its click call fillDefaultsAndSaved instead of save.
					activity.setOkText("编辑");
					activity.setEditMode(false);
					((TextView) activity.findViewById(R.id.tv_price_sum))
							.setText("本月总成本:"
									+ jsonObject.getString("totalcost"));
					((TextView) activity.findViewById(R.id.tv_price_fixed))
							.setText(jsonObject.getString("fixedcost"));
					((TextView) activity.findViewById(R.id.tv_price_material))
							.setText(jsonObject.getString("materialcost"));
					JSONArray fixedItems = jsonObject.getJSONArray("fixeditems");
					for (int i = 0; i < fixedItems.length(); i++) {
						JSONObject item = fixedItems.getJSONObject(i);
						activity.fixedCostItems.add(new CostInfo(item
								.getString("costname"), item
								.getString("costamount")));
					}
					// Material items are read from the "items" key, while fixed items come from
					// "fixeditems".
					JSONArray materialItems = jsonObject.getJSONArray("items");
					for (int i = 0; i < materialItems.length(); i++) {
						JSONObject item = materialItems.getJSONObject(i);
						activity.materialCostItems.add(new CostInfo(item
								.getString("costname"), item
								.getString("costamount")));
					}
					// loadSavedCosts runs only after both lists have been filled.
					activity.loadSavedCosts();
				} else {
					activity.setOkText("保存");
					activity.resetDefaultRows();
					activity.setEditMode(true);
				}
				return;
			} else {
				// Only a failure titled "16" reacts; other failed statuses show nothing.
				if (result.getTitle().equals("16")) {
					activity.showMessageAndLogin(result.getContent());
				}
			}
		} catch (Exception e) {
			AppUtils.showLoadError(activity.context);
		}
	}
}
