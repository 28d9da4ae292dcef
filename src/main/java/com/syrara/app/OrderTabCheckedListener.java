/*
 * Handles the tab bar on Act_OrderList. Choosing the shop, serve or me tab opens that screen, and
 * every change of selection closes the current one.
 */
package com.syrara.app;

import android.content.Intent;
import android.widget.RadioGroup;

class OrderTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final Act_OrderList activity;

    OrderTabCheckedListener(Act_OrderList activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Re-checking the home tab starts nothing but still finishes this activity. The serve tab
        // starts a new order list.
        if (checkedId != activity.homeButton.getId()) {
            if (checkedId == activity.shopButton.getId()) {
                activity.startActivity(new Intent(activity.context, Act_Shop.class));
            } else if (checkedId == activity.serveButton.getId()) {
                activity.startActivity(new Intent(activity.context, Act_OrderList.class));
            } else if (checkedId == activity.meButton.getId()) {
                activity.startActivity(new Intent(activity.context, Act_Me.class));
            }
        }

        activity.finish();
    }
}
