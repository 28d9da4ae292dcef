/*
 * Requests an SMS code for the number in params[0]. On success it starts the button countdown and
 * keeps the returned sid in activity.smsId for RegisterTask. A progress dialog covers the request
 * and is dismissed before the result is examined.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

// 获取注册验证码
class SendRegisterCodeTask extends AsyncTask {

  SendRegisterCodeTask(Act_Register activity) {
    this.activity = activity;
  }

  /**
   * @category 注册之前短信验证码
   *
   * */
  protected StatusInfo requestRegisterCode(String... params) {
    return new ShopApi(activity.context).sendSmsCode(params[0]);
  }

  /**
   * @category 短信验证码获取结果
   *
   * */
  protected void onRegisterCodeResult(StatusInfo info) {
    activity.progressDialog.dismiss();
    try {
      // A null result throws into the empty catch, so no toast appears.
      if (info.isEnabled()) {

        // 开始倒计时
          activity.handler.postDelayed(activity.countdownRunnable, 1000);

        // 禁用按钮
          activity.checkButton.setClickable(false);

        // sid
          JSONObject object = new JSONObject(info.getRemark());

          // The countdown and the disabled button are already in place here, so a remark without a
          // sid throws after them and skips the toast.
          activity.smsId = object.getString("sid");
      }
      Toast.makeText(activity.context, "" + info.getContent(), Toast.LENGTH_LONG).show();
    } catch (Exception e) {
    }
  }

  @Override
  protected Object doInBackground(Object... params) {
    return requestRegisterCode((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
    onRegisterCodeResult((StatusInfo) result);
  }

  @Override
  protected void onPreExecute() {
    activity.progressDialog = ProgressDialog.show(activity.context, "", "正在处理中，请稍候 …", true, true);
    activity.progressDialog.setCanceledOnTouchOutside(false);
  }

  private final Act_Register activity;
}
