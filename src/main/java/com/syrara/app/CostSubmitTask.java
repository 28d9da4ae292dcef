/*
 * Sends the month's fixed and material cost names and values to the server behind a modal progress
 * dialog. Success sets the edit label and closes the screen. A status titled "16" asks the user to
 * log in. Every non-null result ends with its content shown in a toast.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

// 提交成本信息任务
class CostSubmitTask extends AsyncTask<String, Void, StatusInfo> {

	final Act_CostEdit activity;

	CostSubmitTask(Act_CostEdit activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is kept on the activity so onPostExecute can dismiss it. The back key can
		// cancel it, but a touch outside cannot.
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		// Each of the four name and value holders is sent as the text from its toString.
		return new ShopApi(activity.context).addShopCost(
				activity.selectedMonth,
				activity.fixedNames.toString(),
				activity.fixedValues.toString(),
				activity.materialNames.toString(),
				activity.materialValues.toString());
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		activity.progressDialog.dismiss();
		// A null result returns before the toast, so the user sees no message.
		if (result == null) {
			return;
		}
		if (result.isEnabled()) {
			activity.setOkText("编辑");
			activity.finish();
		} else {
			if (result.getTitle().equals("16")) {
				activity.showMessageAndLogin(result.getContent());
			}
		}
		// The toast also shows after finish() on success.
		Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG).show();
	}
}
