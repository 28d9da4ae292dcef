/*
 * Switches tabs from the shop screen by starting the activity for the checked tab and then
 * finishing this one.
 */
package com.syrara.app;

import android.content.Intent;
import android.widget.RadioGroup;

class ShopTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	ShopTabCheckListener(Act_Shop activity) {
		this.activity = activity;
	}

  //tab页目选择
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Checking homeTab starts nothing but still finishes. shopTab starts a fresh Act_Shop, and an
    // unmatched id also just finishes.
    if (checkedId != activity.homeTab.getId()) {
      if (checkedId == activity.shopTab.getId()) {
        activity.startActivity(new Intent(activity.context, Act_Shop.class));
      } else if (checkedId == activity.serveTab.getId()) {
        activity.startActivity(new Intent(activity.context, Act_OrderList.class));
      } else if (checkedId == activity.meTab.getId()) {
        activity.startActivity(new Intent(activity.context, Act_Me.class));
      }
    }
    activity.finish();
	}

  private final Act_Shop activity;
}
