/*
 * On click, shows the customer-reminder explanation in a MessageDialog titled 客户提醒.
 * ReminderDialogListener is given that dialog so its click can dismiss it, and hideButtons and
 * setTitleText run only after show.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.dialog.MessageDialog;

class ReminderClickListener implements View.OnClickListener {
    final Act_CarServiceEdit activity;

    ReminderClickListener(Act_CarServiceEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final MessageDialog msgDialog = new MessageDialog();
        msgDialog.show(this.activity.context,
                "&nbsp;&nbsp;&nbsp;&nbsp;设置客户提醒时间，让客户再次到店消费，到设定时间，系统会自动提醒您。若不填提醒内容，则默认不提示。",
                "确定", "确定",
                new ReminderDialogListener(this, msgDialog),
                null);
        msgDialog.hideButtons();
        msgDialog.setTitleText("客户提醒");
    }
}
