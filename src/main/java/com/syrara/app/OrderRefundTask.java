/*
 * Runs ShopApi.refundOrder for Act_OrderDetail.orderNo off the UI thread. doInBackground and
 * onPostExecute only delegate to requestRefund and onRefundResult. onRefundResult first dismisses
 * the dialog created in onPreExecute, then reloads the detail, redirects to login or shows a
 * toast.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * Asks the server to refund activity.orderNo. On success it reloads the detail screen to show
 * the new state.
 */
class OrderRefundTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_OrderDetail activity;

    OrderRefundTask(Act_OrderDetail activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        // params is passed along, but requestRefund reads orderNo from the activity instead.
        return requestRefund(params);
    }

    protected StatusInfo requestRefund(String... params) {
        ShopApi api = new ShopApi(activity.context);
        return api.refundOrder(activity.orderNo);
    }

    protected void onPostExecute(StatusInfo result) {
        onRefundResult(result);
    }

    protected void onRefundResult(StatusInfo result) {
        activity.progressDialog.dismiss();

        // A null result leaves the screen as it was, apart from the closed dialog.
        if (result == null) {
            return;
        }

        if (result.isEnabled()) {
            try {
                // Starts a fresh load task because one AsyncTask instance can run only once.
                new OrderDetailLoadTask(activity).execute(new String[] {});
                Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG)
                        .show();
            } catch (Exception e) {
            }
        } else if (ShopApi.lastCode.equals("16")) {
            activity.redirectToLogin(ShopApi.lastErrMsg);
        } else {
            // Appending "" shows the text "null" for a null content.
            Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onPreExecute() {
        // The two true arguments make the dialog indeterminate and cancelable with the back key.
        activity.progressDialog = ProgressDialog
                .show(activity.context, "", "正在处理中，请稍候 …", true, true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
