/*
 * Keeps Act_Ask.selectedTypeId in step with the type spinner by copying the dict code of the
 * typeItems entry at the selected position.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

class AskTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	  final Act_Ask askAct;

	  AskTypeSelectedListener(Act_Ask act) {
		  askAct = act;
	  }

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position comes from the spinner itself, not from the callback's position argument,
		// so typeItems must line up with the spinner's rows.
		int pos = askAct.typeSpinner.getSelectedItemPosition();
		askAct.selectedTypeId = askAct.typeItems.get(pos).getDictCode();
	}
	public void onNothingSelected(AdapterView<?> parent) {
	}
	}
