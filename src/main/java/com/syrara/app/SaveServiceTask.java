/*
 * Sends the edit screen's service form to ShopApi.addService and handles the reply. The activity
 * supplies the car id, service id, type, dates and attachments, and the three string parameters
 * fill the other slots. On success editing is locked, the list screen reopens when carModel is
 * set, and the edit screen finishes. The reply message is toasted whenever the result is not null.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class SaveServiceTask extends AsyncTask {
    final Act_CarServiceEdit activity;

    SaveServiceTask(Act_CarServiceEdit activity) {
        super();
        this.activity = activity;
    }

    private StatusInfo saveService(String... params) {
        ShopApi api = new ShopApi(activity.context);
        // params needs at least three strings: params[0] goes between serviceId and typeId,
        // params[1] after startDate, and params[2] after endDate.
        return api.addService(activity.carId, activity.serviceId, params[0], activity.typeId, activity.startDate, params[1], activity.endDate, params[2], activity.attachIds, activity.attachDescs);
    }

    private void onServiceSaved(StatusInfo statusInfo) {
        activity.progressDialog.dismiss();
        if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
                // The button text doubles as the lock flag checked by ServiceRemindDateClickListener.
                activity.setOkText("编辑");
                activity.disableEdit();
                if (activity.carModel != null) {
                  Intent intent = new Intent();
                  intent.setClass(activity.context, Act_CarServiceList.class);
                  if (statusInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CARMODEL", activity.carModel);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                  }
                }
                // finish runs on every success, after the list screen has been started when
                // carModel is set.
                activity.finish();
            } else if (statusInfo.getTitle().equals("16")) {
              activity.showErrorAndLogin(statusInfo.getContent());
            } 
            Toast.makeText(activity.context, "" + statusInfo.getContent(), Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object[] params) {
        return saveService(((String[]) params));
    }

    protected void onPostExecute(Object object) {
        onServiceSaved(((StatusInfo) object));
    }

    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(this.activity.context, "", "正在处理中，请稍候 …", true, true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
