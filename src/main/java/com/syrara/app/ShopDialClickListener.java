/*
 * Opens the phone dialer prefilled with the shop number from the product JSON when the shop phone
 * view is tapped.
 */
package com.syrara.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class ShopDialClickListener implements View.OnClickListener {
    private final JSONObject shopJson;
    final ProductDetailLoadTask task;

    ShopDialClickListener(ProductDetailLoadTask task, JSONObject shopJson) {
        this.task = task;
        this.shopJson = shopJson;
    }

    public void onClick(View v) {
        try {
            // A missing shoptel key throws JSONException, which is swallowed, so the tap then does
            // nothing. ACTION_DIAL only shows the number and does not place the call.
            Uri uri = Uri.parse("tel:" + this.shopJson.getString("shoptel"));
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            this.task.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
