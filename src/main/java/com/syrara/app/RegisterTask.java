/*
 * Completes sign-up after the SMS step by sending three caller-supplied strings plus the stored
 * smsId to the register endpoint in the background. Back on the UI thread it saves the returned
 * user profile and closes the screen. A progress dialog covers the request and is dismissed first
 * when the result arrives.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class RegisterTask extends AsyncTask {
  RegisterTask(Act_Register activity) {
    this.activity = activity;
  }

  /**
   * @category 短信验证成功后的用户注册
   *
   * */
  protected StatusInfo requestRegister(String... params) {
    // smsId carries the sid saved by SendRegisterCodeTask.
    return new ShopApi(activity.context).registerMember(params[0], params[1], params[2],
        activity.smsId);
  }

  /**
   * @category 短信验注册结果
   *
   * */
  protected void onRegisterResult(StatusInfo info) {
    activity.progressDialog.dismiss();
    try {
      // A null result throws here and lands in the empty catch, so the user sees no message.
      if (info.isEnabled()) {
        JSONObject object = new JSONObject(info.getRemark());
        SharedPreferences.Editor editor = activity.context.getSharedPreferences("login_user",
            Context.MODE_PRIVATE).edit();
        // Every value is read before commit, so if any key is missing, getString throws and
        // nothing is saved or finished. Each stored key is the JSON name with a leading
        // underscore.
        editor.putString("_userid", object.getString("userid"));
        editor.putString("_username", object.getString("username"));
        editor.putString("_usertel", object.getString("usertel"));
        editor.putString("_nickname", object.getString("nickname"));
        editor.putString("_token", object.getString("token"));
        editor.putString("_headpic", object.getString("headpic"));
        editor.putString("_integral", object.getString("integral"));
        editor.putString("_activeamount", object.getString("activeamount"));
        editor.putString("_account", object.getString("account"));
        editor.commit();
        activity.finish();
      }
      // The server message is shown for failures as well as successes.
      Toast.makeText(activity.context, "" + info.getContent(), Toast.LENGTH_LONG).show();
    } catch (Exception e) {
    }
  }

  @Override
  protected Object doInBackground(Object... params) {
    return requestRegister((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
    onRegisterResult((StatusInfo) result);
  }

  @Override
  protected void onPreExecute() {
    activity.progressDialog = ProgressDialog.show(activity.context, "", "正在处理中，请稍候 …", true, true);
    activity.progressDialog.setCanceledOnTouchOutside(false);
  }

  private final Act_Register activity;
}
