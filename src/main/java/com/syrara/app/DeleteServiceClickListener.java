/*
 * Starts a DeleteServiceTask for the service id that ServiceItemLongClickListener stored in
 * pressedServiceId on the last long press.
 */
package com.syrara.app;

import android.view.View;

class DeleteServiceClickListener implements View.OnClickListener {
    final Act_CarServiceList activity;

    DeleteServiceClickListener(Act_CarServiceList activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        new DeleteServiceTask(this.activity).execute(new String[]{this.activity.pressedServiceId});
    }
}
