/*
 * Starts a DailyExportTask for Act_DailyList on each click. A new task is built each time because
 * an AsyncTask instance can run only once.
 */
package com.syrara.app;

import android.view.View;

class DailyExportClickListener implements View.OnClickListener {
	  final Act_DailyList dailyList;

	  DailyExportClickListener(Act_DailyList act) {
	    dailyList = act;
	  }

	  @Override
	  public void onClick(View v) {
		  // Starts the daily export with an empty argument array.
		  new DailyExportTask(dailyList).execute(new String[0]);
	  }
	}
