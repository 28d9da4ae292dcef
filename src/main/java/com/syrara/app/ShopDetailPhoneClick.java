/*
 * Opens the dialer with the shop phone number taken from the detail JSON. ACTION_DIAL fills in the
 * number without placing the call, and any failure is swallowed.
 */
package com.syrara.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class ShopDetailPhoneClick implements View.OnClickListener {
  private final JSONObject shopJson;
  final ShopDetailLoadTask task;

  ShopDetailPhoneClick(ShopDetailLoadTask task, JSONObject shopJson) {
    this.task = task;
    this.shopJson = shopJson;
  }

  public void onClick(View v) {
    try {
      // For example, a "shoptel" value of 12345 becomes the URI tel:12345.
      Uri uri = Uri.parse("tel:" + shopJson.getString("shoptel"));
      Intent call = new Intent(Intent.ACTION_DIAL, uri);
      task.activity.startActivity(call);
    } catch (Exception ex) {
    }
  }
}
