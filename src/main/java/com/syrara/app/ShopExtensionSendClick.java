/*
 * Gates sending on login. A logged-out user is sent to showErrorAndLogin with a prompt, and
 * everyone else reaches activity.sendMessage.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

class ShopExtensionSendClick implements View.OnClickListener {
  final Act_ShopExtension activity;

  ShopExtensionSendClick(Act_ShopExtension activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!AppUtils.isLoggedIn(activity.context)) {
      activity.showErrorAndLogin("您还没有登录，请先登录。");
    } else {
      activity.sendMessage();
    }
  }
}
