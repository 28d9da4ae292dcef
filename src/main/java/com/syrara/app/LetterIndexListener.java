package com.syrara.app;

import android.view.View;

import com.syrara.app.view.LetterSelectListener;

class LetterIndexListener implements LetterSelectListener {
    private final Act_Car_Select activity;

    LetterIndexListener(Act_Car_Select carSelect) {
        super();
        this.activity = carSelect;
    }

    public void onLetterSelected(String s) {
        // The letter's character code is the section number, e.g. "B" gives 66.
        int character_ascii_value = s.charAt(0);
        int position = this.activity.hotCityAdapter.getPositionForSection(character_ascii_value);
        // A letter with no matching car leaves the list and overlay unchanged.
        if (position != -1) {
            this.activity.cityListView.setSelection(position + this.activity.cityListView.getHeaderViewsCount());
            this.activity.overlayText.setText(s);
            this.activity.overlayText.setVisibility(View.VISIBLE);
            // Dropping the pending post before re-posting makes cityAdapter run once, 1500 ms
            // after the last letter.
            this.activity.handler.removeCallbacks(this.activity.cityAdapter);
            this.activity.handler.postDelayed(this.activity.cityAdapter, 1500);
        }
    }
}
