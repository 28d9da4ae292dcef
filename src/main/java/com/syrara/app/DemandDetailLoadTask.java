/*
 * Loads one demand by the Act_DemandDetail's demandId and fills the detail views. onPreExecute
 * shows the loading view and doInBackground calls ShopApi.getDemand. onPostExecute hides the
 * loading view, then parses the remark JSON into the text views, redirects to login on title "16",
 * or toasts the content. It also attaches a DemandPhoneClickListener built from the same parsed
 * JSON to the phone field.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class DemandDetailLoadTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_DemandDetail demandDetail;

    DemandDetailLoadTask(Act_DemandDetail demandDetail) {
        this.demandDetail = demandDetail;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return new ShopApi(demandDetail.context).getDemand(demandDetail.demandId);
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        demandDetail.findViewById(R.id.loading).setVisibility(View.GONE);
        // A null result leaves the views unfilled and shows no message.
        if (result != null) {
            if (result.isEnabled()) {
                try {
                    // getString throws on a missing key, so one absent field stops every view
                    // after it from being filled, and the user is told.
                    JSONObject json = new JSONObject(result.getRemark());
                    ((TextView) demandDetail.findViewById(R.id.tv_demandname)).setText(json.getString("demandname"));
                    // A price string of exactly "0" is shown as the negotiable label. Any other
                    // value, such as "1200", is shown unchanged.
                    if (json.getString("price").equals("0")) {
                        ((TextView) demandDetail.findViewById(R.id.tv_price)).setText("面议");
                    } else {
                        ((TextView) demandDetail.findViewById(R.id.tv_price)).setText(json.getString("price"));
                    }
                    ((TextView) demandDetail.findViewById(R.id.tv_typename)).setText(json.getString("typename"));
                    ((TextView) demandDetail.findViewById(R.id.tv_brandfullname)).setText(json.getString("brandfullname"));
                    ((TextView) demandDetail.findViewById(R.id.tv_expiretime)).setText(json.getString("expiretime"));
                    ((TextView) demandDetail.findViewById(R.id.tv_usertel)).setText(json.getString("usertel") + " ");
                    // The listener keeps this parsed object, so the dial check later reads status
                    // and usertel from this response.
                    demandDetail.findViewById(R.id.tv_usertel).setOnClickListener(new DemandPhoneClickListener(this, json));
                    ((TextView) demandDetail.findViewById(R.id.tv_city)).setText(json.getString("regionname"));
                    String description = json.getString("description");
                    // An empty or null description leaves tv_description at its layout visibility;
                    // only non-empty text makes it visible.
                    if (!TextUtils.isEmpty(description)) {
                        demandDetail.findViewById(R.id.tv_description).setVisibility(View.VISIBLE);
                        ((TextView) demandDetail.findViewById(R.id.tv_description)).setText(description);
                    }
                } catch (Exception ignored) {
                    AppUtils.showLoadError(demandDetail.context);
                }

            } else if (result.getTitle().equals("16")) {
                demandDetail.redirectToLogin(result.getContent());
            } else {
                // Appending "" turns a null content into the text "null" instead of throwing.
                Toast.makeText(demandDetail.context, result.getContent() + "", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onPreExecute() {
        demandDetail.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
