package com.syrara.app;

import android.content.DialogInterface;

/**
 * Copies the picked date string into dateEdit and closes the dialog.
 */
class DemandAddDateConfirmListener implements DialogInterface.OnClickListener {

    final Act_DemandAdd demandAdd;

    DemandAddDateConfirmListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the picker was never changed, pickedDate still holds the date it opened on.
        demandAdd.dateEdit.setText(demandAdd.pickedDate);
        demandAdd.dateDialog.cancel();
    }
}
