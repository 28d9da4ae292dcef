package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class ResetPasswordTask extends AsyncTask {

	ResetPasswordTask(Act_RePwd activity) {
		this.activity = activity;
	}

  /**
	 * @category 重置密码
	 */
	protected StatusInfo requestPasswordReset(String... params) {
		// Sends the three caller strings plus smsId, which is the sid saved when the code was
		// sent.
		return new ShopApi(activity.context).resetPassword(params[0], params[1], params[2],
				activity.smsId);
	}

  /**
	 * @category 重置后返回结果
	 */
  protected void onPasswordResetResult(StatusInfo info) {
    activity.progressDialog.dismiss();
    // A null result lands in the catch, which tells the user. On success the toast still shows
    // after finish.
    try {
      if (info.isEnabled())
        activity.finish();
      Toast.makeText(activity.context, "" + info.getContent(), Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      AppUtils.showLoadError(activity.context);
    }
  }

  @Override
  protected Object doInBackground(Object... params) {
    return requestPasswordReset((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
    onPasswordResetResult((StatusInfo) result);
  }

  @Override
  protected void onPreExecute() {
    // The back key cancels the dialog; outside touches do not.
    activity.progressDialog = ProgressDialog.show(activity.context, "", "正在处理中，请稍候 …", true, true);
    activity.progressDialog.setCanceledOnTouchOutside(false);
  }

  private final Act_RePwd activity;
}
