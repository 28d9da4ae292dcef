/*
 * Opens dialogHelper for the start date of Act_CarServiceEdit, with a
 * ServiceStartDateConfirmListener that writes the choice back to startDateView.
 */
package com.syrara.app;

import android.view.View;

class ServiceStartDateClickListener implements View.OnClickListener {
    final Act_CarServiceEdit activity;

    ServiceStartDateClickListener(Act_CarServiceEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The picker opens only when the button does not read "编辑". Bounds are offsets (-5,0,0)
        // and (0,0,0), formatted "yyyy-MM-dd HH:mm". The initial value is the start date plus "
        // 09:30".
        if (!this.activity.getOkText().equals("编辑")) {
            // These bounds overwrite the activity's minDate and maxDate, which the remind date
            // picker also sets.
            this.activity.minDate = com.syrara.app.util.DateUtils.getDateOffsetWithFormat(-5, 0, 0, "yyyy-MM-dd HH:mm");
            this.activity.maxDate = com.syrara.app.util.DateUtils.getDateOffsetWithFormat(0, 0, 0, "yyyy-MM-dd HH:mm");
            // A new confirm listener is made for each opening. It carries this listener so it can
            // reach the activity.
            this.activity.dialogHelper.show(this.activity.context, this.activity.minDate, this.activity.maxDate,
                    this.activity.startDateView.getText() + " 09:30", new ServiceStartDateConfirmListener(this));
        }
    }
}
