/*
 * Opens the Act_City screen with the Act_DemandAdd context when the attached view is clicked.
 * Nothing is passed to that screen or read back here.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

class DemandAddCityClickListener implements View.OnClickListener {

    final Act_DemandAdd demandAdd;

    DemandAddCityClickListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onClick(View v) {
        demandAdd.startActivity(new Intent(demandAdd.context, Act_City.class));
    }
}
