/*
 * Hides the fl_download view of Act_DailyList when clicked. As GONE, the view is not drawn and
 * takes no space.
 */
package com.syrara.app;

import android.view.View;

class HideDownloadDailyClickListener implements View.OnClickListener {
	  final Act_DailyList dailyList;

	  HideDownloadDailyClickListener(Act_DailyList act) {
	    dailyList = act;
	  }

	  @Override
	  public void onClick(View v) {
		  dailyList.findViewById(R.id.fl_download).setVisibility(View.GONE);
	  }
	}
