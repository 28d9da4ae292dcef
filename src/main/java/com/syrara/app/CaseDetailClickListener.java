/*
 * Starts a new CaseAddToShopTask for the case detail activity on every click, whichever view was
 * clicked.
 */
package com.syrara.app;

import android.view.View;

class CaseDetailClickListener implements View.OnClickListener {
	final Act_CaseDetail activity;

	CaseDetailClickListener(Act_CaseDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		(new CaseAddToShopTask(activity)).execute();
	}

}
