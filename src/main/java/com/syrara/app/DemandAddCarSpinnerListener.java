/*
 * Listener for Act_DemandAdd.carSpinner. It reads the activity's carSpinner and carList and writes
 * only the activity's selectedCarId.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.CarInfo;

/**
 * Keeps selectedCarId in step with the car spinner's selection.
 */
class DemandAddCarSpinnerListener implements AdapterView.OnItemSelectedListener {

    final Act_DemandAdd demandAdd;

    DemandAddCarSpinnerListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is read from carSpinner, not from the callback argument, so carList must
        // match the spinner's items index by index.
        int pos = demandAdd.carSpinner.getSelectedItemPosition();
        // For position 1, selectedCarId becomes carList.get(1).getIdNumber(). The cast requires
        // CarInfo elements, and an index past the end of carList throws.
        demandAdd.selectedCarId = ((CarInfo) demandAdd.carList.get(pos)).getIdNumber();
    }

    /**
     * selectedCarId keeps its previous value when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // empty
    }
}
