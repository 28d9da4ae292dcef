/*
 * Posts a reply for the page's questionId through the shop API while a progress dialog is shown.
 * On success it flags the detail page for refresh, shows the server message and closes the reply
 * page. On failure with code 16 it shows the error and asks for login; any other failure shows the
 * message.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * 回复提交任务。
 * 
 */
class ReplySubmitTask extends AsyncTask<String, Void, StatusInfo> {
	
	/** 当前页面 */
	final Act_Ask_Reply replyActivity;

	/**
	 * 构造器。
	 * @param act 当前页面
	 */
	ReplySubmitTask(Act_Ask_Reply act) {
		this.replyActivity = act;
	}

	@Override
	protected void onPreExecute() {
		// The dialog can be cancelled with back, but the next line stops outside touches from
		// closing it.
		replyActivity.progressDialog = ProgressDialog.show(replyActivity.context, "", "正在处理中，请稍候 …", true, true);
		replyActivity.progressDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		ShopApi api = new ShopApi(replyActivity.context);
		return api.addAnswer(params[0], replyActivity.questionId);
	}

	@Override
	protected void onPostExecute(StatusInfo status) {
		// The dialog is dismissed before the status is checked, so a null status just closes it
		// with no message.
		replyActivity.progressDialog.dismiss();
		if (status != null) {
			if (status.isEnabled()) {
				try {
					// needRefresh is a static flag on the detail page, set before this page
					// finishes.
					Act_AskDetail.needRefresh = true;
					// Appending an empty string shows the text null rather than failing when the
					// content is null.
					Toast.makeText(replyActivity.context, status.getContent() + "", Toast.LENGTH_LONG).show();
					replyActivity.finish();
				} catch (Exception ex) {}
			} else if (ShopApi.lastCode.equals("16")) {
				// 错误码16：提示信息并要求登录
				replyActivity.showErrorAndLogin(ShopApi.lastErrMsg);
			} else {
				Toast.makeText(replyActivity.context, status.getContent() + "", Toast.LENGTH_LONG).show();
			}
		}
	}
}
