/*
 * Forwards each click to Act_DemandAdd.showDatePicker, so all of the picker's setup and result
 * handling happen in the activity.
 */
package com.syrara.app;

import android.view.View;

/**
 * Click handler that opens the date picker.
 */
class DemandAddDateClickListener implements View.OnClickListener {

    final Act_DemandAdd demandAdd;

    DemandAddDateClickListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onClick(View v) {
        demandAdd.showDatePicker();
    }
}
