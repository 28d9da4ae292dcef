/*
 * Opens the car picker Act_Car_Select from Act_DailyAdd. When the confirm button reads "编辑", the
 * screen is in view mode and the click does nothing.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

class CarSelectClickListener implements View.OnClickListener {
	  final Act_DailyAdd dailyAdd;

	  CarSelectClickListener(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	  @Override
	  public void onClick(View v) {
		  if(!dailyAdd.getOkText().equals("编辑"))
		  {
			  dailyAdd.startActivity(new Intent(dailyAdd.context, Act_Car_Select.class));
		  }
	  }
	}
