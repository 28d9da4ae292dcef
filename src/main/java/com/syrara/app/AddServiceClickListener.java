/*
 * Opens the service edit screen when the add button is tapped, passing the list activity's
 * carModel.getBirthday() value under the "_cid" extra.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

class AddServiceClickListener implements View.OnClickListener {
    private final Act_CarServiceList activity;

    AddServiceClickListener(Act_CarServiceList activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity.context, Act_CarServiceEdit.class).putExtra("_cid", this.activity.carModel.getBirthday());
        this.activity.startActivity(intent);
    }
}
