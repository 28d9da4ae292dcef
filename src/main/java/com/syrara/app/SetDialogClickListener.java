/*
 * Closes the given MessageDialog when its btn_ok is clicked; clicks from any other view id are
 * ignored.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.dialog.MessageDialog;

class SetDialogClickListener implements
View.OnClickListener {

	private final Act_Set activity;
	private final MessageDialog dialog;

	SetDialogClickListener(Act_Set activity,
			MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:

			dialog.dismiss();
			break;

		}
	}
}
