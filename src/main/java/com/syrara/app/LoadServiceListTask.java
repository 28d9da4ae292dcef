/*
 * Fetches the service records for activity.carId and rebuilds the service list from them.
 * showServices empties activity.services, parses the remark's "items" array into MaintenanceInfo
 * objects, and binds a new ServiceListAdapter. onPostExecute then refreshes whichever adapter is
 * bound. No loading view or dialog is shown, and DeleteServiceTask starts this task again after a
 * delete.
 */
package com.syrara.app;

import android.os.AsyncTask;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.MaintenanceInfo;
import com.syrara.app.model.StatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadServiceListTask extends AsyncTask {
    final Act_CarServiceList activity;

    LoadServiceListTask(Act_CarServiceList activity) {
        super();
        this.activity = activity;
    }

    private StatusInfo loadServices(String... params) {
        return new ShopApi(this.activity.context).getCarServices(this.activity.carId);
    }

    private void showServices(StatusInfo statusInfo) {
        // Clearing first means a null or disabled result leaves the list empty rather than showing
        // stale rows.
        this.activity.services.clear(); 
        try {
          if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
              JSONObject json = new JSONObject(statusInfo.getRemark()); 
              JSONArray items = json.getJSONArray("items");
              int i = 0;
              while (i < items.length()) {
                JSONObject itemJson = items.getJSONObject(i); 
                MaintenanceInfo info = new MaintenanceInfo();
                // JSON keys map onto fields with other names: sid to maintainNo, typenote to
                // maintainDate, price to mileage, servicetime to nextDate, typename to partsNote,
                // rocktime to operator, rockcontent to remark. ServiceListAdapter shows partsNote
                // and nextDate, and the long press reads maintainNo as the service id.
                info.setMaintainNo(itemJson.getString("sid"));
                info.setMaintainType(itemJson.getString("typeid"));
                info.setMaintainDate(itemJson.getString("typenote"));
                info.setMileage(itemJson.getString("price"));
                info.setNextDate(itemJson.getString("servicetime")); 
                info.setPartsNote(itemJson.getString("typename"));
                info.setOperator(itemJson.getString("rocktime"));
                info.setRemark(itemJson.getString("rockcontent"));
                this.activity.services.add(info);
                i = i + 1;
              }
              // A new adapter is set only after every item parses; one bad item leaves earlier
              // items in the list without a new adapter, and the user is told.
              this.activity.serviceListView.setAdapter(new ServiceListAdapter(this.activity, this.activity.context, this.activity.serviceListView, this.activity.services));
            } 
          }
        } catch(Exception e) {
          AppUtils.showLoadError(this.activity.context);
        }
    }

    protected Object doInBackground(Object[] params) {
        return this.loadServices(((String[]) params));
    }

    protected void onPostExecute(Object object) {
        this.showServices(((StatusInfo) object));
        // The bound rows follow services on every outcome, a failed or partial load included.
        if (this.activity.serviceListView.getAdapter() != null)
            ((ServiceListAdapter) this.activity.serviceListView.getAdapter()).notifyDataSetChanged();
    }

    protected void onPreExecute() {
    }
}
