/*
 * Sends a cancellation reason for the activity's current order on a background thread and reports
 * the server's answer. onPreExecute shows a modal progress dialog and stores it on the activity.
 * doInBackground calls ShopApi.rejectCancel with the order number and the first parameter.
 * onPostExecute dismisses that dialog before acting on the result.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class CancelOrderTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_OrderCancel activity;

    CancelOrderTask(Act_OrderCancel activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return cancelOrder(params);
    }

    protected StatusInfo cancelOrder(String... params) {
        ShopApi api = new ShopApi(activity.context);
        return api.rejectCancel(activity.orderNo, params[0]);
    }

    protected void onPostExecute(StatusInfo result) {
        onCancelResult(result);
    }

    protected void onCancelResult(StatusInfo result) {
        activity.progressDialog.dismiss();

        if (result == null) {
            return;
        }

        // On success the static Act_OrderDetail.needReload flag is set so the order detail screen
        // reloads, and this screen closes. The message is toasted whether or not the call
        // succeeded.
        if (result.isEnabled()) {
            Act_OrderDetail.needReload = true;
            try {
                activity.finish();
            } catch (Exception e) {
            }
        }

        Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG)
                .show();
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog
                .show(activity.context, "", "正在处理中，请稍候 …", true, true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
