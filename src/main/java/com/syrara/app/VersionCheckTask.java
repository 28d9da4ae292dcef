/*
 * Fetches update information behind a progress dialog. When the server reports the result as
 * enabled, it passes the parsed fields to activity.checkUpdate.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

// 检查升级
class VersionCheckTask extends AsyncTask {

  VersionCheckTask(Act_Set activity) {
    this.activity = activity;
  }

  /**
   * @category 获取更新信息
   *
   * */
  protected StatusInfo requestVersion(String... params) {
    return new ShopApi(activity.context).getSoftUpdate();
  }

  /**
   * @category 获取新版本的信息
   *
   * */
    protected void onVersionResult(StatusInfo info) {
      activity.progressDialog.dismiss();
      try {
        // A null or disabled result does nothing beyond closing the dialog.
        if ((info != null) && (info.isEnabled())) {

          JSONObject object = new JSONObject(info.getRemark());
          // Needs description, versionCode as an int, version and url in the remark JSON. If any
          // is missing or versionCode is not numeric, the catch swallows the error and checkUpdate
          // is not called.
          activity.checkUpdate(object.getString("description"), object.getInt("versionCode"),
              object.getString("version"), object.getString("url"));
        }
      } catch (Exception e) {
      }
    }

    @Override
    protected Object doInBackground(Object... params) {
      return requestVersion((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      onVersionResult((StatusInfo) result);
    }

    @Override
    protected void onPreExecute() {
      activity.progressDialog = ProgressDialog.show(activity.context, "", "正在处理中，请稍候 …", true, true);
      activity.progressDialog.setCanceledOnTouchOutside(false);
    }

    private final Act_Set activity;
}
