/*
 * Fetches the customer template through ShopApi.getCustomerTemplate off the UI thread and acts on
 * the reply on the UI thread. The progress dialog set on Act_Down_User in onPreExecute is closed
 * in onPostExecute. On success the link in the remark opens through ACTION_VIEW. A title of "16"
 * goes to redirectToLogin, and any other failure is shown as a toast.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * Requests the customer template and opens the returned link.
 */
class CustomerTemplateTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_Down_User activity;

    CustomerTemplateTask(Act_Down_User activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        // params is ignored. Each run builds its own ShopApi from the activity's context.
        return new ShopApi(activity.context).getCustomerTemplate();
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        // The dialog is dismissed before parsing, so it closes on every outcome.
        activity.progressDialog.dismiss();
        // A JSONException from a bad remark, or ActivityNotFoundException when no app can open the
        // link, lands in the catch below and ends the task silently.
        try {
            // A null result leaves the screen unchanged apart from the closed dialog.
            if (result != null) {
                if (result.isEnabled()) {
                    // On success the remark is JSON whose "url" field holds the link.
                    JSONObject json = new JSONObject(result.getRemark());
                    String urlString = json.getString("url");
                    Uri uri = Uri.parse(urlString);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(it);

                } else if (result.getTitle().equals("16")) {
                    activity.redirectToLogin(result.getContent());
                } else {
                    // Appending "" shows the text "null" when the content is null.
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
