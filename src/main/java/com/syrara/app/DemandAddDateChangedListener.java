package com.syrara.app;

import android.widget.DatePicker;

/**
 * Records the picked date as a yyyy-MM-dd string in pickedDate, the form of the default date.
 */
class DemandAddDateChangedListener implements DatePicker.OnDateChangedListener {

    final Act_DemandAdd demandAdd;

    DemandAddDateChangedListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int y, int m, int d) {
        // DatePicker months start at zero, hence m + 1.
        String monthString = "" + (m + 1);
        String dayString = "" + d;
        // Zero-padding keeps a fixed width: month index 0 and day 5 become "01" and "05".
        if ((m + 1) < 10) {
            monthString = "0" + (m + 1);
        }
        if (d < 10) {
            dayString = "0" + d;
        }
        demandAdd.pickedDate = y + "-" + monthString + "-" + dayString;
    }
}
