/*
 * Hides the city screen's overlayText; CityLetterListener posts it 1500 ms after showing a letter.
 */
package com.syrara.app;

import android.view.View;

class CityHintHideRunnable implements Runnable {
	final Act_City activity;

	CityHintHideRunnable(Act_City activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.overlayText.setVisibility(View.GONE);
	}

}
