/*
 * On a long press of a service row, stores that row's service id for DeleteServiceClickListener
 * and opens the activity's popup at the row.
 */
package com.syrara.app;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.MaintenanceInfo;

class ServiceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Act_CarServiceList activity;

    ServiceItemLongClickListener(Act_CarServiceList activity) {
        super();
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView parent, View v, int p, long l) {
        int[] location = new int[2];
        this.activity.pressedServiceId = (((MaintenanceInfo) parent.getItemAtPosition(p)).getMaintainNo());
        v.getLocationOnScreen(location);
        // With BOTTOM gravity the y offset counts up from the bottom, so with screenHeight 1920
        // and a row top at 1500, an offset of 420 puts the popup's bottom at the row's top.
        this.activity.popupWindow.showAtLocation(this.activity.serviceListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, this.activity.screenHeight - location[1]);
        // Returning true consumes the press, so no item click follows it.
        return true;
    }
}
