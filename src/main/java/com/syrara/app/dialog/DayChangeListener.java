/*
 * Stores the day wheel's new value in the dialog and calls refreshRanges, so the hour and minute
 * ranges follow the chosen day.
 */
package com.syrara.app.dialog;

import com.syrara.app.view.picker.NumberPicker;
import com.syrara.app.view.picker.OnValueChangeListener;

class DayChangeListener implements OnValueChangeListener {
	
	final DateTimePickerDialog dialog;
	
	DayChangeListener(DateTimePickerDialog dialog){
		this.dialog = dialog;
	}
	
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            dialog.day = newVal;
            dialog.refreshRanges();
    }
            	
}
