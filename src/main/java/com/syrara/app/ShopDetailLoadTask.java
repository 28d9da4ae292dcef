/*
 * Fetches a shop by the id passed as the first execute argument and fills the address, phone,
 * hours and counter views of the detail screen. It also keeps the coordinates and description on
 * Act_ShopDetail and hands the picture value to activity.loadShopLogo. A loading view is shown in
 * onPreExecute and hidden when the result arrives.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class ShopDetailLoadTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_ShopDetail activity;

    ShopDetailLoadTask(final Act_ShopDetail activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return requestShopDetail(params);
    }

    protected StatusInfo requestShopDetail(String... params) {
        ShopApi shopApi = new ShopApi(activity.context);
        // params[0] is required. Executing with no arguments throws ArrayIndexOutOfBoundsException
        // on the background thread.
        StatusInfo statusInfo = shopApi.getShop(params[0]);
        return statusInfo;
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        showShopDetail(result);
    }

    protected void showShopDetail(StatusInfo statusInfo) {
        // The loading view is hidden before any check, so a null or failed result also removes it.
        activity.findViewById(R.id.loading).setVisibility(View.GONE);
        if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
                try {
                    // All the steps below share one try, and the first missing key stops the rest
                    // silently. For example, a missing "lat" leaves the phone listener attached
                    // but no counts, description or logo.
                    JSONObject dataObject = new JSONObject(statusInfo.getRemark());
                    ((TextView) activity.findViewById(R.id.tv_shopaddr)).setText(""
                            + dataObject.getString("shopaddr"));
                    ((TextView) activity.findViewById(R.id.tv_shoptel)).setText(" "
                            + dataObject.getString("shoptel"));
                    ((TextView) activity.findViewById(R.id.tv_shoptime)).setText(" "
                            + dataObject.getString("shoptime"));
                    // The listener keeps the whole JSON object and reads "shoptel" again when
                    // tapped.
                    activity.findViewById(R.id.tv_shoptel).setOnClickListener(
                            new ShopDetailPhoneClick(this, dataObject));
                    activity.shopLat = dataObject.getString("lat");
                    activity.shopLng = dataObject.getString("lng");
                    // "shopcount" holds JSON text nested as a string, so it is parsed a second
                    // time to read "services" and "record".
                    JSONObject countObject = new JSONObject(dataObject
                            .getString("shopcount"));
                    ((TextView) activity.findViewById(R.id.tv_services)).setText("服务列表("
                            + countObject.getString("services") + ")");
                    ((TextView) activity.findViewById(R.id.tv_record)).setText(countObject
                            .getString("record"));
                    activity.shopDesc = dataObject.getString("shopdesc");
                    activity.loadShopLogo(dataObject.getString("shoppic"));
                } catch (Exception ex) {
                    // NOP
                }
            } else {
                // A disabled result shows its content text. A null result shows nothing.
                Toast.makeText(activity.context, "" + statusInfo.getContent(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
