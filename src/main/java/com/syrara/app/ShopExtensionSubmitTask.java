/*
 * Submits the customer SMS request with the first execute argument and the activity's customer,
 * price and service type filters, then reports the server's content. The progress dialog is stored
 * on the activity by onPreExecute and dismissed by onSubmitResult.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class ShopExtensionSubmitTask extends AsyncTask<String, Void, StatusInfo> {
  final Act_ShopExtension activity;

  ShopExtensionSubmitTask(Act_ShopExtension activity) {
    this.activity = activity;
  }

  @Override
  protected StatusInfo doInBackground(String... params) {
    return requestSubmit(params);
  }

  protected StatusInfo requestSubmit(String... params) {
    StatusInfo statusInfo;
    ShopApi shopApi = new ShopApi(activity.context);
    // params[0] is required. Executing with no arguments throws ArrayIndexOutOfBoundsException in
    // the background.
    statusInfo = shopApi.sendCustomerSms(params[0], activity.customerType,
        activity.priceType, activity.serviceType);
    return statusInfo;
  }

  @Override
  protected void onPostExecute(StatusInfo result) {
    onSubmitResult(result);
  }

  protected void onSubmitResult(StatusInfo result) {
    activity.progressDialog.dismiss();
    if (result != null) {
      if (result.isEnabled()) {
        activity.finish();
      } else if (result.getTitle().equals("16")) {
        activity.showErrorAndLogin(result.getContent());
      }

      // The toast runs for every non-null result, after finishing the activity or opening the
      // login prompt.
      Toast
          .makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG)
          .show();
    }
  }

  @Override
  protected void onPreExecute() {
    activity.progressDialog = ProgressDialog.show(activity.context, "",
        "正在处理中，请稍候 …", true, true);
    activity.progressDialog.setCanceledOnTouchOutside(false);
  }
}
