/*
 * Handles clicks on a MessageDialog's buttons. btn_ok opens Act_Map_Mark, and every button closes
 * the dialog.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

import com.syrara.app.dialog.MessageDialog;

class ShopInfoMapClick implements View.OnClickListener {
  private final MessageDialog dialog;
  final Act_ShopInfo activity;

  ShopInfoMapClick(Act_ShopInfo activity, MessageDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:
        activity.startActivity(new Intent(activity.context,
            Act_Map_Mark.class));
        break;
      default:
        break;
    }
    // The dialog is dismissed for every button, including after the map screen has been started.
    dialog.dismiss();
  }
}
