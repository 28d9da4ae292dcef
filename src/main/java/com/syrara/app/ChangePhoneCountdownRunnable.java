/*
 * Counts down on the send code button once a second, using the static
 * YycApplication.timeoutSeconds. At zero it restores the label, makes the button clickable again
 * and resets the counter to 60.
 */
package com.syrara.app;

import com.syrara.app.app.YycApplication;

class ChangePhoneCountdownRunnable implements Runnable {
	final Act_ChangePhone activity;

	ChangePhoneCountdownRunnable(Act_ChangePhone activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (YycApplication.timeoutSeconds > 0) {
			activity.mHandler.postDelayed(this, 1000);
			activity.sendCodeButton
					.setText((YycApplication.timeoutSeconds--) + "");
		} else {
			activity.sendCodeButton.setText("获取");
			activity.sendCodeButton.setClickable(true);
			YycApplication.timeoutSeconds = 60;
		}
	}

}
