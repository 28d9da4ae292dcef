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
 * Requests a customer export and opens the returned link.
 */
class CustomerExportTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_Down_User dialog;

    CustomerExportTask(Act_Down_User dialog) {
        this.dialog = dialog;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return new ShopApi(dialog.context).exportCustomers();
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        // The dialog is dismissed first, so it closes whatever the result or any parse failure.
        dialog.progressDialog.dismiss();
        try {
            if (result != null) {
                if (result.isEnabled()) {
                    // On success the remark is JSON whose "url" field holds the link.
                    JSONObject json = new JSONObject(result.getRemark());
                    String urlString = json.getString("url");
                    Uri uri = Uri.parse(urlString);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    dialog.startActivity(it);

                } else if (result.getTitle().equals("16")) {
                    dialog.redirectToLogin(result.getContent());
                } else {
                    Toast.makeText(dialog.context, result.getContent() + "", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onPreExecute() {
        // Creates the dialog that onPostExecute dismisses; touches outside it don't cancel it.
        dialog.progressDialog = ProgressDialog.show(dialog.context, "",
                "正在处理中，请稍候 …", true, true);
        dialog.progressDialog.setCanceledOnTouchOutside(false);
    }
}
