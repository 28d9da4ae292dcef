/*
 * Click handler that dismisses the MessageDialog it was built with, which is the reminder dialog
 * that ReminderClickListener creates for each click.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.dialog.MessageDialog;

class ReminderDialogListener implements View.OnClickListener {
    final ReminderClickListener reminderClick;
    private final MessageDialog dialog;

    ReminderDialogListener(ReminderClickListener reminderClick, MessageDialog dialog) {
        this.reminderClick = reminderClick;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
