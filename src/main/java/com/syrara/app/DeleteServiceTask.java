/*
 * Deletes one car service through ShopApi while a progress dialog covers the list screen.
 * onPreExecute shows the dialog and doInBackground sends params[0] as the service id.
 * onPostExecute closes the dialog; on success it also closes the popup and reloads the list with a
 * new LoadServiceListTask.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class DeleteServiceTask extends AsyncTask {
    final Act_CarServiceList activity;

    DeleteServiceTask(Act_CarServiceList activity) {
        super();
        this.activity = activity;
    }

    private StatusInfo deleteService(String... params) {
        return new ShopApi(this.activity.context).deleteService(params[0]);
    }

    private void onDeleted(StatusInfo statusInfo) {
        this.activity.progressDialog.dismiss();
        if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
              this.activity.popupWindow.dismiss();
              new LoadServiceListTask(this.activity).execute(new String[0]);
            }
            // The server's message is toasted on both success and failure; a null result shows
            // nothing beyond closing the dialog.
            Toast.makeText(this.activity.context, "" + statusInfo.getContent(), Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object[] params) {
        return this.deleteService(((String[]) params));
    }

    protected void onPostExecute(Object object) {
        this.onDeleted(((StatusInfo) object));
    }

    protected void onPreExecute() {
        this.activity.progressDialog = ProgressDialog.show(this.activity.context, "", "正在处理中，请稍候 …", true, true);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
