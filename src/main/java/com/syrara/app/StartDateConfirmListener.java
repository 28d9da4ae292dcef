/*
 * Serves the date selector's buttons for the start date: btn_ok copies the chosen result into
 * beginTimeView, and any click dismisses the selector.
 */
package com.syrara.app;

import android.view.View;

class StartDateConfirmListener implements View.OnClickListener {
	final Act_UserList activity;

	StartDateConfirmListener(Act_UserList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			activity.beginTimeView.setText(activity.dateSelector.getResult());
		}

		activity.dateSelector.dismiss();
	}
}
