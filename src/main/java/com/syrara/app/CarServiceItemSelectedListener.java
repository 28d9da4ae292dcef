/*
 * Keeps the activity's typeId in step with its type spinner by storing the dict code of the
 * DictEntry in typeItems at the spinner's selected position.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

class CarServiceItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final Act_CarServiceEdit activity;

    CarServiceItemSelectedListener(final Act_CarServiceEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Uses the spinner's own position rather than the callback argument, so typeItems must
        // follow the spinner's item order.
        int selectedIndex = this.activity.typeSpinner.getSelectedItemPosition();
        this.activity.typeId = ((DictEntry) this.activity.typeItems.get(selectedIndex)).getDictCode();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
