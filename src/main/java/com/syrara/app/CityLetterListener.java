/*
 * Scrolls the city list to the first row of a selected index letter and briefly shows that letter
 * in an overlay.
 */
package com.syrara.app;

import android.util.Log;
import android.view.View;

import com.syrara.app.view.LetterSelectListener;

class CityLetterListener implements LetterSelectListener {
	final Act_City activity;

	CityLetterListener(Act_City activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String letter) {
		Log.d("PING", letter);
		// Letters with no entry in letterPositions are ignored.
		if (activity.letterPositions.get(letter) != null) {
			int ex = (Integer) activity.letterPositions.get(letter);
			// Header views come before the adapter rows, so their count is added to the adapter
			// position.
			activity.cityListView.setSelection(ex + activity.cityListView.getHeaderViewsCount());
			activity.overlayText.setText(activity.letterArray[ex]);
			activity.overlayText.setVisibility(View.VISIBLE);
			// remove the old runnable function
			activity.handler.removeCallbacks(activity.overlayHider);
			// and make new one
			activity.handler.postDelayed(activity.overlayHider, 1500);
		}
	}

}
