/*
 * Checks the reason typed into Act_OrderCancel and starts CancelOrderTask with it only when it
 * passes both checks.
 */
package com.syrara.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class OrderCancelClickListener implements View.OnClickListener {
    final Act_OrderCancel activity;

    OrderCancelClickListener(Act_OrderCancel activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String content = activity.contentInput.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity.context, "原因不能为空!", Toast.LENGTH_LONG).show();
            return;
        }

        // Length is counted after trimming, so 200 characters with surrounding spaces still
        // passes, while 201 is rejected.
        if (content.length() > 200) {
            Toast.makeText(activity.context, "不能超过200个字符!", Toast.LENGTH_LONG).show();
            return;
        }

        new CancelOrderTask(activity).execute(content);
    }
}
