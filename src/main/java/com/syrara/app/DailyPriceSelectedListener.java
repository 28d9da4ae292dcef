/*
 * Keeps Act_DailyAdd.priceId equal to the dict code of the priceItems entry at the price spinner's
 * selected position, so priceItems must line up with the spinner rows.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

class DailyPriceSelectedListener implements AdapterView.OnItemSelectedListener {
	  final Act_DailyAdd dailyAdd;

	  DailyPriceSelectedListener(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int pos = dailyAdd.priceSpinner.getSelectedItemPosition();
		dailyAdd.priceId = dailyAdd.priceItems.get(pos).getDictCode();
	}
	public void onNothingSelected(AdapterView<?> parent) {
	}
	}
