/*
 * Scrolls the brand list to the section for a letter picked on the side index and shows that
 * letter in an overlay for a short time.
 */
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
        int character_ascii_value = s.charAt(0);
        // The first character's code is the section key, so "B" looks up 66; a result of -1 leaves
        // the list and overlay untouched.
        int position = this.activity.brandAdapter.getPositionForSection(character_ascii_value);
        if (position != -1) {
            // Header rows come before the adapter's rows in the ListView, so the header count is
            // added to the adapter position.
            this.activity.brandListView.setSelection(position + this.activity.brandListView.getHeaderViewsCount());
            this.activity.overlayText.setText(s);
            // 0 is View.VISIBLE.
            this.activity.overlayText.setVisibility(0);
            // Dropping the pending post before re-posting makes overlayHider run once, 1500 ms
            // after the last letter.
            this.activity.handler.removeCallbacks(this.activity.overlayHider);
            this.activity.handler.postDelayed(this.activity.overlayHider, 1500);
        }
    }
}
