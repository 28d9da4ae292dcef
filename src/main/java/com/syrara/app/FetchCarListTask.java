/*
 * Downloads the brand list through ShopApi and caches the raw remark JSON in the activity's
 * preferences under "_json_car". It then sends code 2 to cacheHandler. The loading view stays up
 * from onPreExecute until the result arrives. A disabled status is toasted, and a null one only
 * hides the loading view.
 */
package com.syrara.app;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class FetchCarListTask extends AsyncTask {
    final Act_Car_Select activity;

    FetchCarListTask(Act_Car_Select activity) {
        super();
        this.activity = activity;
    }

    private StatusInfo fetchCars(String[] strings) {
        return new ShopApi(this.activity.context).getBrandList();
    }

    private void showCars(StatusInfo statusInfo) {
        this.activity.findViewById(R.id.loading).setVisibility(View.GONE);
        if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
                SharedPreferences.Editor editor = this.activity.prefs.edit();
                editor.putString("_json_car", statusInfo.getRemark());
                // commit writes synchronously, so the new JSON is stored before message 2 is sent
                // and any reader of "_json_car" sees it.
                editor.commit();
                this.activity.cacheHandler.sendEmptyMessage(2);               
            } else {
              Toast.makeText(this.activity.context, "" + statusInfo.getContent(), Toast.LENGTH_LONG).show();
            }
        }
    }

    protected Object doInBackground(Object[] objects) {
        return this.fetchCars(((String[]) objects));
    }

    protected void onPostExecute(Object object) {
        this.showCars(((StatusInfo) object));
    }

    protected void onPreExecute() {
        this.activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
