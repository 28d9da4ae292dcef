/*
 * Deletes one car for the customer edit screen: a progress dialog shows while ShopApi.deleteCar
 * runs; on success the delete popup closes and CarListTask reloads the cars.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

// 删除车辆任务
class CarDeleteTask extends AsyncTask<String, Void, StatusInfo> {

	final Act_CustomerEdit activity;

	CarDeleteTask(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// 显示进度框
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		// params[0] is the id taken from the long-pressed row.
		return new ShopApi(activity.context).deleteCar(params[0]);
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		// 取消进度框
		activity.progressDialog.dismiss();
		// A null result closes only the progress dialog and shows no message.
		if (result == null) {
			return;
		}
		// The popup stays open on failure, so the user can retry.
		if (result.isEnabled()) {
			activity.deletePopup.dismiss();
			// 重新获取车辆列表
			new CarListTask(activity).execute();
		}
		// The server message is shown for both success and failure; + "" turns a null content into
		// the text "null".
		Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG).show();
	}
}
