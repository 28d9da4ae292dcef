/*
 * Holds an Act_DailyAdd and, on each click, compares its confirm button text with "编辑".
 */
package com.syrara.app;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
	  final Act_DailyAdd dailyAdd;

	  EditModeClickListener(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	  @Override
	  public void onClick(View v) {
		  if(dailyAdd.getOkText().equals("编辑"))
		  {
		  }
	  }
	}
