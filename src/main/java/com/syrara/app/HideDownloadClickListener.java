/*
 * Hides the fl_download view of Act_CustomerList when clicked. As GONE, the view is not drawn and
 * takes no space.
 */
package com.syrara.app;

import android.view.View;

class HideDownloadClickListener implements View.OnClickListener {
	  final Act_CustomerList customerList;

	  HideDownloadClickListener(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  public void onClick(View v) {
		  customerList.findViewById(R.id.fl_download).setVisibility(View.GONE);
	  }
	}
