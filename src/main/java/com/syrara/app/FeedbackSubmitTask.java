/*
 * Sends feedback through ShopApi.sendFeedback on a background thread and shows the server's reply
 * on Act_Feedback. The progress dialog created in onPreExecute is held on the activity and
 * dismissed in showFeedbackResult.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * 提交意见反馈的异步任务
 */
class FeedbackSubmitTask extends AsyncTask<String, Void, StatusInfo> {

	private final Act_Feedback activity; // 宿主活动

	FeedbackSubmitTask(final Act_Feedback activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(final String... params) {
		final ShopApi api = new ShopApi(activity.context);
		// params[0] is the content and params[1] the contact, in the order FeedbackClickListener
		// passes them.
		return api.sendFeedback(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(final StatusInfo result) {
		showFeedbackResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示提交意见返回的结果
	 */
	private void showFeedbackResult(final StatusInfo result) {
		activity.progressDialog.dismiss();

		if (result != null) {
			if (result.isEnabled()) {
				try {
					activity.finish();
				} catch (final Exception e) {
					// ignored.
				}
			}

			// The toast appears on both success and failure. On success, finish has already been
			// requested and the toast still uses activity.context.
			Toast.makeText(activity.context, "" + result.getContent(),
					Toast.LENGTH_LONG).show();
		}
	}
}
