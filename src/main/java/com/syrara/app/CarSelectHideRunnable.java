/*
 * Hides the car selection activity's overlayText by setting it GONE whenever this runnable runs.
 */
package com.syrara.app;

import android.view.View;

class CarSelectHideRunnable implements Runnable {
	final Act_Car_Select activity;

	CarSelectHideRunnable(Act_Car_Select activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.overlayText.setVisibility(View.GONE);
	}

}
