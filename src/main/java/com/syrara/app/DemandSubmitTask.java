/*
 * Submits a new demand in the background while a modal progress dialog is shown. Seven
 * caller-supplied strings go to ShopApi.addDemand in order, placed around the activity's
 * selectedCarId and selectedTypeId. onPostExecute closes the dialog and reacts to the StatusInfo.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class DemandSubmitTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_DemandAdd demandAdd;

    DemandSubmitTask(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        // params must hold at least seven entries in this order. With fewer, the index access
        // throws on the background thread.
        return new ShopApi(demandAdd.context).addDemand(demandAdd.selectedCarId, params[0],params[1], params[2], params[3], params[4], params[5], demandAdd.selectedTypeId, params[6]);
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        demandAdd.progressDialog.dismiss();
        if (result != null) {
            if (result.isEnabled()) {
                demandAdd.finish();
            } else if (result.getTitle().equals("16")) {
                demandAdd.redirectToLogin(result.getContent());
            }
            // The content toast follows every non-null result, including success and the login
            // redirect, so the server message shows even as the activity finishes.
            Toast.makeText(demandAdd.context, result.getContent() + "", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        demandAdd.progressDialog = ProgressDialog.show(demandAdd.context, "",
                "正在处理中，请稍候 …", true, true);
        demandAdd.progressDialog.setCanceledOnTouchOutside(false);
    }
}
