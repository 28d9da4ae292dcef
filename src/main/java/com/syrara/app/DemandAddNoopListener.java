/*
 * A click listener whose onClick body is empty, so a click on the view it is set on triggers
 * nothing.
 */
package com.syrara.app;

import android.view.View;

class DemandAddNoopListener implements View.OnClickListener {

    final Act_DemandAdd demandAdd;

    DemandAddNoopListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onClick(View v) {
        // empty
    }
}
