/*
 * Keeps Act_CustomerEdit.sourceId equal to the dictionary code of the entry chosen in
 * sourceSpinner.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

// 来源选择监听器
class CustomerSourceSelectListener implements AdapterView.OnItemSelectedListener {

	final Act_CustomerEdit activity;

	CustomerSourceSelectListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The selected position is read from sourceSpinner, so sourceOptions must be in the same
		// order as its entries.
		int i = activity.sourceSpinner.getSelectedItemPosition();
		// The cast requires DictEntry elements. For position 1, sourceId becomes the second
		// entry's getDictCode().
		activity.sourceId = ((DictEntry) activity.sourceOptions.get(i)).getDictCode();
	}

	/**
	 * When nothing is selected, sourceId keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
