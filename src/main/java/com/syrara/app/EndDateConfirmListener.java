/*
 * Serves the date selector's buttons for the end date: btn_ok copies the chosen result into
 * endTimeView, and any click dismisses the selector.
 */
package com.syrara.app;

import android.view.View;

class EndDateConfirmListener implements View.OnClickListener {
	final Act_UserList activity;

	EndDateConfirmListener(Act_UserList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_ok) {
			activity.endTimeView.setText(activity.dateSelector.getResult());
		}

		activity.dateSelector.dismiss();
	}
}
