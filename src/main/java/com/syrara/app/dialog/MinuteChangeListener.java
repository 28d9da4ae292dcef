/*
 * Stores the minute wheel's new value in the dialog and calls no refresh, since no wheel's range
 * depends on the minute.
 */
package com.syrara.app.dialog;

import com.syrara.app.view.picker.NumberPicker;
import com.syrara.app.view.picker.OnValueChangeListener;

class MinuteChangeListener implements OnValueChangeListener {

    final DateTimePickerDialog dialog;
	
	MinuteChangeListener(DateTimePickerDialog dialog){
		this.dialog = dialog;
	}
	
    @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    dialog.minute = newVal;
            }
    }
