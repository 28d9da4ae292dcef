/*
 * Asks how many customers match the activity's customer, price and service type filters, then
 * shows that count and toggles the send button. It uses no progress dialog, so onPreExecute is
 * empty and nothing needs dismissing.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class ShopExtensionUserCountTask extends AsyncTask<String, Void, StatusInfo> {
  final Act_ShopExtension activity;

  ShopExtensionUserCountTask(Act_ShopExtension activity) {
    this.activity = activity;
  }

  @Override
  protected StatusInfo doInBackground(String... params) {
    return requestUserCount(params);
  }

  protected StatusInfo requestUserCount(String... params) {
    StatusInfo statusInfo;
    ShopApi shopApi = new ShopApi(activity.context);
    statusInfo = shopApi.getCustomerSmsCount(activity.customerType,
        activity.priceType, activity.serviceType);
    return statusInfo;
  }

  @Override
  protected void onPostExecute(StatusInfo result) {
    showUserCount(result);
  }

  protected void showUserCount(StatusInfo statusInfo) {
    if (statusInfo != null) {
      if (statusInfo.isEnabled()) {
        try {
          // The remark is parsed before the label is shown, so a malformed remark leaves the label
          // hidden.
          JSONObject obj = new JSONObject(statusInfo.getRemark());
          activity.findViewById(R.id.tv_user_num).setVisibility(View.VISIBLE);
          int count = obj.getInt("count");
          // A count of 0 hides the send button, and any other value shows it. For example, 12
          // shows the button and the label reads the count 12.
          if (count == 0) {
            activity.findViewById(R.id.btn_send).setVisibility(View.GONE);
          } else {
            activity.findViewById(R.id.btn_send).setVisibility(View.VISIBLE);
          }
          ((TextView) activity.findViewById(R.id.tv_user_num)).setText("已选择"
              + count + "个客户");
        } catch (Exception ex) {
          // NOP
        }
      } else if (statusInfo.getTitle().equals("16")) {
        // A failed result titled "16" opens the login prompt, "32" shows the message and closes
        // the screen, and any other failure only shows the message.
        activity.showErrorAndLogin(statusInfo.getContent());
      } else if (statusInfo.getTitle().equals("32")) {
        Toast.makeText(activity.context, "" + statusInfo.getContent(),
            Toast.LENGTH_LONG).show();
        activity.finish();
      } else {
        Toast.makeText(activity.context, "" + statusInfo.getContent(),
            Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  protected void onPreExecute() {
  }
}
