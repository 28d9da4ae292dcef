/*
 * Stores the year wheel's new value in the dialog and calls refreshRanges, so the range of every
 * lower wheel follows the chosen year.
 */
package com.syrara.app.dialog;

import com.syrara.app.view.picker.NumberPicker;
import com.syrara.app.view.picker.OnValueChangeListener;

class YearChangeListener implements OnValueChangeListener {

    final DateTimePickerDialog dialog;
    
    YearChangeListener(DateTimePickerDialog dialog){
    	this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            dialog.year = newVal;
            dialog.refreshRanges();
    }
            	
}
