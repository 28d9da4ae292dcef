/*
 * Loads one car service record and fills the edit form with it. The id comes from
 * activity.serviceId, not from the task parameters. On success it sets price, note, content, dates
 * and type, locks editing with disableEdit, and loads attachments from the same remark. A disabled
 * status titled "16" goes to showErrorAndLogin.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class LoadServiceDetailTask extends AsyncTask {
    final Act_CarServiceEdit activity;

    LoadServiceDetailTask(Act_CarServiceEdit activity) {
        super();
        this.activity = activity;
    }

    private StatusInfo fetchDetail(String... params) {
        ShopApi api = new ShopApi(activity.context);
        return api.getCarService(activity.serviceId);
    }

    private void showDetail(StatusInfo statusInfo) {
        activity.findViewById(R.id.loading).setVisibility(View.GONE); 
        try {
          if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
              // Fields fill in order; a missing key stops there, leaving earlier fields set,
              // skipping disableEdit and loadAttachments, and telling the user.
              JSONObject json = new JSONObject(statusInfo.getRemark());  
              
              activity.priceEdit.setText(json.getString("price"));
              activity.noteEdit.setText(json.getString("note"));
              activity.rockEdit.setText(json.getString("rockcontent"));
              // rocktime becomes endDate and servicetime becomes startDate; both stay raw strings,
              // and SaveServiceTask sends them back unchanged.
              activity.endDate = json.getString("rocktime");
              activity.startDate = json.getString("servicetime");
              activity.startDateView.setText(activity.startDate);
              activity.endDateView.setText(activity.endDate);
              activity.typeId = json.getString("typeid");
              // The spinner index comes from findTypeIndex, which looks up typeId in the
              // "shopdailyservicetype" list.
              activity.typeSpinner.setSelection(activity.findTypeIndex("shopdailyservicetype", this.activity.typeId));
              activity.disableEdit();
              activity.loadAttachments(statusInfo.getRemark());
            } else if (statusInfo.getTitle().equals("16")) {
              activity.showErrorAndLogin(statusInfo.getContent());
            } 
          }
        } catch(Exception e) {
          AppUtils.showLoadError(activity.context);
        }
    }

    protected Object doInBackground(Object[] params) {
        return this.fetchDetail(((String[]) params));
    }

    protected void onPostExecute(Object object) {
        this.showDetail(((StatusInfo) object));
    }

    protected void onPreExecute() {
       activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
