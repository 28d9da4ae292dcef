/*
 * Keeps Act_ProductInfo.serviceType in step with the type spinner by reading the dict code of the
 * typeList entry at the selected position.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

class ProductTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Act_ProductInfo activity;

    ProductTypeSelectedListener(Act_ProductInfo activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position argument is replaced by the spinner's own selection, so typeList must be in
        // the same order as the spinner's items.
        position = this.activity.typeSpinner.getSelectedItemPosition();
        this.activity.serviceType = ((DictEntry) this.activity.typeList.get(position))
                .getDictCode();
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
