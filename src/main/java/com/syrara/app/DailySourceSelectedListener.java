/*
 * Keeps Act_DailyAdd.sourceId equal to the dict code of the sourceItems entry at the source
 * spinner's selected position, so sourceItems must line up with the spinner rows.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

class DailySourceSelectedListener implements AdapterView.OnItemSelectedListener {
	  final Act_DailyAdd dailyAdd;

	  DailySourceSelectedListener(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int pos = dailyAdd.sourceSpinner.getSelectedItemPosition();
		dailyAdd.sourceId = dailyAdd.sourceItems.get(pos).getDictCode();
	}
	public void onNothingSelected(AdapterView<?> parent) {
	}
	}
