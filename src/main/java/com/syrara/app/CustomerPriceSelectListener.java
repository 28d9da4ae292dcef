/*
 * Keeps Act_CustomerEdit.priceId equal to the dictionary code of the entry chosen in priceSpinner.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

// 价格选择监听器
class CustomerPriceSelectListener implements AdapterView.OnItemSelectedListener {

	final Act_CustomerEdit activity;

	CustomerPriceSelectListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The selected position is read from priceSpinner, so priceOptions must be in the same
		// order as its entries.
		int i = activity.priceSpinner.getSelectedItemPosition();
		// The cast requires DictEntry elements. For position 2, priceId becomes the third entry's
		// getDictCode().
		activity.priceId = ((DictEntry) activity.priceOptions.get(i)).getDictCode();
	}

	/**
	 * When nothing is selected, priceId keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
