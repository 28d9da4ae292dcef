/*
 * Handles the buttons of Act_DailyList's shared datePicker when it was opened for the end date.
 */
package com.syrara.app;

import android.view.View;

class DailyListEndDateConfirmListener implements View.OnClickListener {
	  final Act_DailyList dailyList;

	  DailyListEndDateConfirmListener(Act_DailyList act) {
	    dailyList = act;
	  }

	  @Override
	  public void onClick(View v) {
		  // This handler is shared by the picker's buttons. Only btn_ok copies the value into
		  // endTimeView, but every button dismisses the picker.
		  switch(v.getId())
		  {
		  	case R.id.btn_ok:
		  		// getResult is read before the dismiss below, while the picker still holds the
		  		// value.
		  		dailyList.endTimeView.setText(dailyList.datePicker.getResult());
		  		break;
		  }
		  dailyList.datePicker.dismiss();
	  }
	}
