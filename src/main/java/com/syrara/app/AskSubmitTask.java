/*
 * Sends a question to ShopApi.addQuestion on a background thread and reports the outcome on the
 * host Act_Ask screen. onPreExecute stores a progress dialog on the activity, and handleAskResult
 * dismisses that same dialog, so the two run as a pair. On success it sets
 * Act_AskList.needsRefresh, toasts the server text and closes the screen. On failure it reads
 * ShopApi's static lastCode to choose between notifyNotLogin and a toast.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * 提交咨询的异步任务
 */
class AskSubmitTask extends AsyncTask<String, Void, StatusInfo> {

	private final Act_Ask activity; // 宿主活动

	AskSubmitTask(final Act_Ask activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(final String... params) {
		final ShopApi api = new ShopApi(activity.context);
		// params[0] and params[1] are passed in order. selectedTypeId comes from the activity, not
		// from params.
		return api.addQuestion(params[0], params[1], activity.selectedTypeId);
	}

	@Override
	protected void onPostExecute(final StatusInfo result) {
		handleAskResult(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is cancelable, but touching outside it does not cancel it, so only Back can
		// dismiss it early.
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示提交咨询返回结果
	 */
	private void handleAskResult(final StatusInfo result) {
		// The dialog is dismissed before any branch, so a null result clears it but shows nothing.
		activity.progressDialog.dismiss();

		if (result != null) {
			if (result.isEnabled()) {
				try {
					Act_AskList.needsRefresh = true;

					Toast.makeText(activity.context, "" + result.getContent(),
							Toast.LENGTH_LONG).show();

					activity.finish();
				} catch (final Exception e) {
					// ignored.
				}
			} else {
				// lastCode and lastErrMsg are static fields on ShopApi, not part of result; "16"
				// routes to notifyNotLogin instead of a toast.
				if (ShopApi.lastCode.equals("16")) {
					activity.notifyNotLogin(ShopApi.lastErrMsg);
				} else {
					Toast.makeText(activity.context, "" + result.getContent(),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

}
