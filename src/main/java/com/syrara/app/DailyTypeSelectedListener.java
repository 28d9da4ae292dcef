/*
 * Keeps Act_DailyAdd.typeId equal to the dict code of the typeItems entry at the type spinner's
 * selected position, so typeItems must line up with the spinner rows.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

class DailyTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	  final Act_DailyAdd dailyAdd;

	  DailyTypeSelectedListener(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int pos = dailyAdd.typeSpinner.getSelectedItemPosition();
		dailyAdd.typeId = dailyAdd.typeItems.get(pos).getDictCode();
	}
	public void onNothingSelected(AdapterView<?> parent) {
	}
	}
