/*
 * Receives each newly touched index label as a one-character string.
 */
package com.syrara.app.view;

/**
 * Called by AZListView with the letter under the finger, e.g. "B" or "#".
 */
public interface LetterSelectListener {
	void onLetterSelected(String letter);
}
