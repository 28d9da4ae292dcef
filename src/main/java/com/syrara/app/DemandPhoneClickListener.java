/*
 * Dials the demand's contact number when the phone field is tapped, using the JSON captured by
 * DemandDetailLoadTask. Only a status of "1" opens the dialer with a tel: URI built from usertel.
 * Any other status shows an expiry toast, and a missing key is swallowed so the tap does nothing.
 */
package com.syrara.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class DemandPhoneClickListener implements View.OnClickListener {

    final DemandDetailLoadTask loadTask;
    private final JSONObject detailJson;

    DemandPhoneClickListener(DemandDetailLoadTask loadTask, JSONObject detailJson) {
        this.loadTask = loadTask;
        this.detailJson = detailJson;
    }

    @Override
    public void onClick(View v) {
        try {
            if (detailJson.getString("status").equals("1")) {
                Uri uri = Uri.parse("tel:" + detailJson.getString("usertel"));
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                loadTask.demandDetail.startActivity(it);
            } else {
                Toast.makeText(loadTask.demandDetail.context, "需求已过期，不能进行拨号!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
        }
    }
}
