/*
 * Saves the reminder text as a customer record for the customer's plate number and the activity's
 * dateValue. The text arrives as params[0] from RemindSaveClickListener, and a progress dialog
 * covers the call.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

// 保存提醒
class RemindSaveTask extends AsyncTask {

 RemindSaveTask(Act_RemindAdd activity) {
   this.activity = activity;
 }

 /**
  * @category 修改提醒信息
  *
  * */
 protected StatusInfo requestRemindSave(String... params) {
   return new ShopApi(activity.context).addCustomerRecord(activity.customer.getPlateNo(),
       activity.dateValue, params[0]);
 }

 /**
  * @category 修改提醒提醒完成
  *
  * */
 protected void onRemindSaveResult(StatusInfo info) {
   activity.progressDialog.dismiss();
   if (info != null) {
     // On success the screen returns to its read-only "编辑" state before finishing. The server
     // message is shown either way, and a null result shows nothing.
     if (info.isEnabled()) {
       activity.setOkText("编辑");
       activity.descriptionEdit.setEnabled(false);
       activity.finish();
     }

     Toast.makeText(activity.context, "" + info.getContent(),
          Toast.LENGTH_LONG).show();
   }
 }

 @Override
 protected Object doInBackground(Object... params) {
   return requestRemindSave(((String[]) params));
 }

 @Override
 protected void onPostExecute(Object result) {
   onRemindSaveResult((StatusInfo) result);
 }

 @Override
 protected void onPreExecute() {
   activity.progressDialog = ProgressDialog.show(activity.context, "", "正在处理中，请稍候 …", true, true);
  activity.progressDialog.setCanceledOnTouchOutside(false);
}

  private final Act_RemindAdd activity;
}
