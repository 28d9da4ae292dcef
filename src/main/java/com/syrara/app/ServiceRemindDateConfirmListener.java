/*
 * Handles the buttons of the end date dialog opened by ServiceRemindDateClickListener, reaching
 * Act_CarServiceEdit through that listener's activity field.
 */
package com.syrara.app;

import android.view.View;

class ServiceRemindDateConfirmListener implements View.OnClickListener {
    final ServiceRemindDateClickListener parentListener;

    ServiceRemindDateConfirmListener(ServiceRemindDateClickListener listener) {
        super();
        this.parentListener = listener;
    }

    public void onClick(View v) {
        // Only btn_ok writes the picked value into endDateView; every button closes the dialog.
        if (v.getId() == R.id.btn_ok) {
            // getResult is read before the dismiss below, and the text written here seeds the
            // picker's initial value the next time it opens.
            this.parentListener.activity.endDateView.setText(this.parentListener.activity.dialogHelper.getResult());
        }
        this.parentListener.activity.dialogHelper.dismiss();
    }
}
