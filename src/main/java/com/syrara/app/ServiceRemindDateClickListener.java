/*
 * Opens the shared dialogHelper picker for the end date of Act_CarServiceEdit, bounded by the
 * DateUtils offsets (0,0,1) and (1,0,0). It passes a new ServiceRemindDateConfirmListener that
 * writes the choice back.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.DateUtils;

class ServiceRemindDateClickListener implements View.OnClickListener {
    final Act_CarServiceEdit activity;

    ServiceRemindDateClickListener(Act_CarServiceEdit activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // The button reads 编辑 after a successful save, when the form is locked, so the picker
        // opens only before that.
        boolean isEditMode = this.activity.getOkText().equals("编辑");
        // The check compares the activity's button text with the literal 编辑, so the picker's
        // availability depends on the exact text getOkText returns.
        if (!isEditMode) {
          // minDate and maxDate are fields on the activity shared with the start date picker, so
          // each opening overwrites the bounds the other picker set.
          this.activity.minDate = DateUtils.getDateOffsetWithFormat(0, 0, 1, "yyyy-MM-dd HH:mm");
          this.activity.maxDate = DateUtils.getDateOffsetWithFormat(1, 0, 0, "yyyy-MM-dd HH:mm");
          // The initial value is the end date text with " 09:30" appended, in the yyyy-MM-dd HH:mm
          // form.
          this.activity.dialogHelper.show(this.activity.context, this.activity.minDate, this.activity.maxDate, this.activity.endDateView.getText() + " 09:30", new ServiceRemindDateConfirmListener(this));
        }
    }
}
