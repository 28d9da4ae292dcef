/*
 * Listener for Act_DemandAdd.typeSpinner. It reads typeList and writes only selectedTypeId on the
 * activity.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

/**
 * Keeps selectedTypeId in step with the type spinner's selection.
 */
class DemandAddTypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final Act_DemandAdd demandAdd;

    DemandAddTypeSpinnerListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position comes from typeSpinner, so typeList must line up with its items index by
        // index.
        int pos = demandAdd.typeSpinner.getSelectedItemPosition();
        // For position 0, selectedTypeId becomes typeList.get(0).getDictCode(). The cast requires
        // DictEntry elements, and a short typeList throws here.
        demandAdd.selectedTypeId = ((DictEntry) demandAdd.typeList.get(pos)).getDictCode();
    }

    /**
     * selectedTypeId keeps its previous value when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // empty
    }
}
