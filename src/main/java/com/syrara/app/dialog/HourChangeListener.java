/*
 * Stores the hour wheel's new value in the dialog and calls refreshRanges, so the minute range
 * follows the chosen hour.
 */
package com.syrara.app.dialog;

import com.syrara.app.view.picker.NumberPicker;
import com.syrara.app.view.picker.OnValueChangeListener;

class HourChangeListener implements OnValueChangeListener {

	final DateTimePickerDialog dialog;
	
	HourChangeListener(DateTimePickerDialog dialog){
		this.dialog = dialog;
	}
	
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            dialog.hour = newVal;
            dialog.refreshRanges();
    }
            	
}
