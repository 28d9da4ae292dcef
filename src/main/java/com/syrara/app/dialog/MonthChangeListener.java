/*
 * Stores the month wheel's new value in the dialog and calls refreshRanges, so the day, hour and
 * minute ranges follow the chosen month.
 */
package com.syrara.app.dialog;

import com.syrara.app.view.picker.NumberPicker;
import com.syrara.app.view.picker.OnValueChangeListener;

class MonthChangeListener implements OnValueChangeListener {
	
	final DateTimePickerDialog dialog;
	
	MonthChangeListener(DateTimePickerDialog dialog){
		this.dialog = dialog;
	}
	
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            dialog.month = newVal;
            dialog.refreshRanges();
    }
            	
}
