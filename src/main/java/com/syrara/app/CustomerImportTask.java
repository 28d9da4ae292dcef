/*
 * Sends two strings to ShopApi.importCustomers off the UI thread and reports the reply. It shares
 * Act_Down_User.progressDialog with the other tasks of that screen: onPreExecute replaces it with
 * a new dialog, and onPostExecute dismisses it before reading the result.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * Sends a customer import and reports the server's reply.
 */
class CustomerImportTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_Down_User activity;

    CustomerImportTask(Act_Down_User activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        // params must hold at least two strings, passed through in order.
        return new ShopApi(activity.context).importCustomers(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        // Dismissed first, so the dialog closes on every outcome, including a null result.
        activity.progressDialog.dismiss();
        // Any exception raised while showing the toast or redirecting is caught below and dropped.
        try {
            if (result != null) {
                // Success and ordinary failure both just show the content; only a title of "16"
                // leads anywhere else.
                if (result.isEnabled()) {
                    Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG).show();
                } else if (result.getTitle().equals("16")) {
                    activity.redirectToLogin(result.getContent());
                } else {
                    Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onPreExecute() {
        // Creates the dialog that onPostExecute dismisses; touches outside it don't cancel it.
        activity.progressDialog = ProgressDialog.show(activity.context, "",
                "正在处理中，请稍候 …", true, true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
