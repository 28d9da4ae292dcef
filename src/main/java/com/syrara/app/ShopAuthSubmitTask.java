/*
 * Sends the verification request built from the values that the click handler and upload tasks
 * left on Act_ShopAuth, then shows the server's message. onPreExecute stores the progress dialog
 * on the activity and onSubmitResult dismisses it.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class ShopAuthSubmitTask extends AsyncTask<String, Void, StatusInfo> {
  final Act_ShopAuth activity;

  ShopAuthSubmitTask(Act_ShopAuth activity) {
    this.activity = activity;
  }

  @Override
  protected StatusInfo doInBackground(String... params) {
    return requestSubmit(params);
  }

  protected StatusInfo requestSubmit(String... params) {
    ShopApi api = new ShopApi(activity.context);
    // licenceAttachId and idPhotoAttachId hold the attachment values saved by the license and ID photo upload
    // tasks.
    return api.submitShopAuth(activity.licenceAttachId, activity.idPhotoAttachId,
        activity.idCardNumber, activity.idCardName);
  }

  @Override
  protected void onPostExecute(StatusInfo result) {
    onSubmitResult(result);
  }

  protected void onSubmitResult(StatusInfo result) {
    // The dialog is dismissed first, so a null result, which shows no toast, still clears it.
    activity.progressDialog.dismiss();
    if (result != null) {
      try {
        // On success the activity is finished, but the toast below still shows because it only
        // needs the context. It appears for success and failure alike.
        if (result.isEnabled()) {
          activity.finish();
        }
        Toast.makeText(activity.context, "" + result.getContent(),
            Toast.LENGTH_LONG).show();
      } catch (Exception ex) {
        // NOP
      }
    }
  }

  @Override
  protected void onPreExecute() {
    activity.progressDialog = ProgressDialog.show(activity.context, "",
        "正在处理中，请稍候 …", true, true);
    activity.progressDialog.setCanceledOnTouchOutside(false);
  }
}
