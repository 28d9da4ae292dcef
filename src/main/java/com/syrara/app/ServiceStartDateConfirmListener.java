/*
 * Writes the start date dialog's result into Act_CarServiceEdit.startDateView, reaching the
 * activity through the ServiceStartDateClickListener that opened the dialog.
 */
package com.syrara.app;

import android.view.View;

/**
 * Handles every button of the start date dialog.
 */
class ServiceStartDateConfirmListener implements View.OnClickListener {
    private final ServiceStartDateClickListener parentListener;

    ServiceStartDateConfirmListener(ServiceStartDateClickListener listener) {
        super();
        this.parentListener = listener;
    }

    public void onClick(View view) {
        // Only btn_ok copies the picked value into startDateView; any other button just closes the
        // dialog.
        if (view.getId() == R.id.btn_ok) {
            this.parentListener.activity.startDateView.setText(this.parentListener.activity.dialogHelper.getResult());
        }
        // dismiss runs after the copy, so getResult is read while the dialog is still open.
        this.parentListener.activity.dialogHelper.dismiss();
    }
}
